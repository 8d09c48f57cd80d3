// Stand-in for Amap's old map API (a renderer): the screen that holds a MapView is a plain Activity.
package com.amap.mapapi.map;

import android.app.Activity;

public class MapActivity extends Activity {

	protected boolean isRouteDisplayed() {
		return false;
	}
}
