// Stand-in for Google Maps v1 (a renderer): the screen that holds a MapView is a plain Activity.
package com.google.android.maps;

import android.app.Activity;

public class MapActivity extends Activity {

	/**
	 * Has a body returning false here; in Google Maps v1 this method is abstract and subclasses
	 * must supply it.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}
}
