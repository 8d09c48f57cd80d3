// Stand-in for Amap's old map API (a renderer): a point in microdegrees.
package com.amap.mapapi.core;

import maps.E6Point;

public class GeoPoint extends E6Point {

	public GeoPoint(int latitudeE6, int longitudeE6) {
		super(latitudeE6, longitudeE6);
	}
}
