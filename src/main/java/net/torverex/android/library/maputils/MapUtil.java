/*
 * Static helpers for both map libraries: which map the settings select, turning either library's
 * GeoPoint into a CPoint, and sending an address to a map app. The only state read is
 * ProjectConfig.MapType, which is loaded from the settings the first time it is found null.
 */
package net.torverex.android.library.maputils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import net.torverex.android.library.R;
import net.torverex.android.library.util.ProjectConfig;

public class MapUtil {

	public enum MapType {
		google, amap
	}

	/**
	 * The map named by the MapType setting; Amap unless it names google.
	 */
	public static MapType getMapType(Context context) {
		// If MapType is still null after reading the settings, the comparison below is false and
		// Amap is chosen.
		if (ProjectConfig.MapType == null)
			ProjectConfig.readSystemSetting(context);
		// Case is ignored, so Google or GOOGLE also select google; any other value, empty
		// included, gives amap.
		return MapType.google.name().equalsIgnoreCase(ProjectConfig.MapType) ? MapType.google
				: MapType.amap;
	}

	/**
	 * The point to show on the map for a position in degrees. The server's positions and both
	 * maps use one coordinate system, so the point keeps its coordinates.
	 */
	public static CPoint getRectifyPoint(double latitude, double longitude) {
		CPoint cPoint = new CPoint();
		cPoint.setLatitude(latitude);
		cPoint.setLongitude(longitude);
		return cPoint;
	}

	public static CPoint getRectifyPoint(com.amap.mapapi.core.GeoPoint point) {
		// E6 values are millionths of a degree, and dividing by the double 1e6 keeps the fraction:
		// 39916000 becomes 39.916.
		return getRectifyPoint(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
	}

	public static CPoint getRectifyPoint(com.google.android.maps.GeoPoint point) {
		return getRectifyPoint(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
	}

	/**
	 * Hands the address to the device's map app for directions. Returns true when an app took it
	 * (this screen may then be stopped and restored), false with the no_addr or no map toast.
	 */
	public static boolean goToTraffic(Activity activity, String address) {
		// A blank address counts as none, the same as null.
		if (address == null || address.trim().length() == 0) {
			Toast.makeText(activity, R.string.no_addr, Toast.LENGTH_SHORT).show();
			return false;
		}
		// The geo:0,0?q= form asks the map app to search for the text; Uri.encode keeps spaces and
		// Chinese characters valid in the URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
		try {
			activity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.no_googlemap, Toast.LENGTH_SHORT).show();
			return false;
		}
	}
}
