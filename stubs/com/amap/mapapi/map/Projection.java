// Stand-in for Amap's old map API (a renderer): the map's plain linear projection around its centre.
package com.amap.mapapi.map;

import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;

public class Projection {

	private final MapView map;

	Projection(MapView map) {
		this.map = map;
	}

	public Point toPixels(GeoPoint point, Point out) {
		int[] p = map.pixelsOf(point.getLatitudeE6(), point.getLongitudeE6());
		if (out == null)
			out = new Point();
		out.set(p[0], p[1]);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		int[] p = map.pointAt(x, y);
		return new GeoPoint(p[0], p[1]);
	}
}
