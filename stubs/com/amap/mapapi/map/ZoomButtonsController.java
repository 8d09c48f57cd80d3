// Stand-in for Amap's old map API (a renderer): the map's zoom control; its listener is told of
// every zoom of the map.
package com.amap.mapapi.map;

public class ZoomButtonsController {

	public interface OnZoomListener {
		void onVisibilityChanged(boolean visible);

		void onZoom(boolean zoomIn);
	}

	OnZoomListener listener;

	public void setOnZoomListener(OnZoomListener listener) {
		this.listener = listener;
	}
}
