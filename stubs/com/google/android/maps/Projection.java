// Stand-in for Google Maps v1 (a renderer): the map's plain linear projection (maps.SurfaceProjection).
package com.google.android.maps;

import maps.SurfaceProjection;

public class Projection extends SurfaceProjection<GeoPoint> {

	Projection(MapView map) {
		super(map);
	}

	@Override
	protected GeoPoint point(int latitudeE6, int longitudeE6) {
		return new GeoPoint(latitudeE6, longitudeE6);
	}
}
