// Stand-in for Amap's old map API (a renderer): moves and zooms its map at once (maps.SurfaceController).
package com.amap.mapapi.map;

import maps.SurfaceController;

public class MapController extends SurfaceController {

	MapController(MapView map) {
		super(map);
	}
}
