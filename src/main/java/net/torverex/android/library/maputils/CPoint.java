/*
 * Mutable holder in which each setter writes one value; a point from MapUtil.getRectifyPoint has
 * its degrees set and a null Point until setpoint is called.
 */
package net.torverex.android.library.maputils;

import android.graphics.Point;

/**
 * A map point in degrees, or (when the map turns it back) a pixel on the screen.
 */
public class CPoint {

	private double latitude;
	private double longitude;
	private Point point;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public Point getPoint() {
		return point;
	}

	public void setpoint(Point point) {
		this.point = point;
	}
}
