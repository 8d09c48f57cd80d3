// Stand-in for Google Maps v1 (a renderer): the device's own position layer. The map has no position
// source of its own here, so it reports none and callers fall back to the app's location.
package com.google.android.maps;

import android.content.Context;


public class MyLocationOverlay {

	public MyLocationOverlay(Context context, MapView map) {
	}

	/**
	 * Always null here; the real overlay returns its latest fix once it has one.
	 */
	public GeoPoint getMyLocation() {
		return null;
	}
}
