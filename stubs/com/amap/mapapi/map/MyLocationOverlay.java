// Stand-in for Amap's old map API (a renderer): the device's own position layer. The map has no position
// source of its own here, so it reports none and callers fall back to the app's location.
package com.amap.mapapi.map;

import android.content.Context;

import com.amap.mapapi.core.GeoPoint;

public class MyLocationOverlay {

	public MyLocationOverlay(Context context, MapView map) {
	}

	public GeoPoint getMyLocation() {
		return null;
	}
}
