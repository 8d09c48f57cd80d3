// Stand-in for Google Maps v1 (a renderer): moves and zooms its map at once.
package com.google.android.maps;


public class MapController {

	private final MapView map;

	MapController(MapView map) {
		this.map = map;
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		if (point != null)
			map.moveTo(point.getLatitudeE6(), point.getLongitudeE6());
	}

	public int setZoom(int level) {
		map.zoomTo(level);
		return map.getZoomLevel();
	}

	public boolean zoomIn() {
		int before = map.getZoomLevel();
		map.zoomTo(before + 1);
		return map.getZoomLevel() != before;
	}

	public boolean zoomOut() {
		int before = map.getZoomLevel();
		map.zoomTo(before - 1);
		return map.getZoomLevel() != before;
	}
}
