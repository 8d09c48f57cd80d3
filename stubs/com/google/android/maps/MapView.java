// Stand-in for Google Maps v1 (a renderer that can't be had here): see maps.MapSurface.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;

import maps.MapSurface;

public class MapView extends MapSurface {

	/** Pins a child to a point (maps.MapSurface.PointParams). */
	public static class LayoutParams extends PointParams {
		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height, point, alignment);
		}
	}

	/**
	 * Unlike Google Maps v1, this constructor reads no API key and accepts any Context, not only a
	 * MapActivity.
	 */
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return new MapController(this);
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public GeoPoint getMapCenter() {
		return new GeoPoint(centerLatE6, centerLonE6);
	}
}
