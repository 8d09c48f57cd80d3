// Stand-in for Google Maps v1 (a renderer): moves and zooms its map at once (maps.SurfaceController).
package com.google.android.maps;

import maps.SurfaceController;

public class MapController extends SurfaceController {

	MapController(MapView map) {
		super(map);
	}
}
