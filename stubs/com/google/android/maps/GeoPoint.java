// Stand-in for Google Maps v1 (a renderer): a point in microdegrees.
package com.google.android.maps;

import maps.E6Point;

public class GeoPoint extends E6Point {

	public GeoPoint(int latitudeE6, int longitudeE6) {
		super(latitudeE6, longitudeE6);
	}
}
