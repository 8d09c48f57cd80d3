// Stand-in for Google Maps v1 (a renderer that can't be had here): see maps.MapSurface.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;


import maps.MapSurface;

public class MapView extends MapSurface {

	/** Pins a child to a point; alignment 80/81 put its bottom (centre) there. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM = 80;
		public static final int BOTTOM_CENTER = 81;

		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}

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

	@Override
	protected int[] anchorOf(ViewGroup.LayoutParams params) {
		if (!(params instanceof LayoutParams) || ((LayoutParams) params).point == null)
			return null;
		LayoutParams p = (LayoutParams) params;
		return new int[] { p.point.getLatitudeE6(), p.point.getLongitudeE6(), p.alignment };
	}
}
