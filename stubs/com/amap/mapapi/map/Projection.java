// Stand-in for Amap's old map API (a renderer): the map's plain linear projection (maps.SurfaceProjection).
package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;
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
