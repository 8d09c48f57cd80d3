// Stand-in for Amap's old map API (a renderer that can't be had here): see maps.MapSurface.
package com.amap.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.mapapi.core.GeoPoint;

import maps.MapSurface;

public class MapView extends MapSurface {

	/** Pins a child to a point (maps.MapSurface.PointParams). */
	public static class LayoutParams extends PointParams {
		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height, point, alignment);
		}
	}

	private final ZoomButtonsController zoomButtons = new ZoomButtonsController();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only onZoom is relayed, and this stub does not call onVisibilityChanged, whereas a real
		// zoom control reports its buttons showing and hiding.
		addZoomObserver(new ZoomObserver() {
			@Override
			public void onZoom(boolean zoomedIn) {
				if (zoomButtons.listener != null)
					zoomButtons.listener.onZoom(zoomedIn);
			}
		});
	}

	public ZoomButtonsController getZoomButtonsController() {
		return zoomButtons;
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
