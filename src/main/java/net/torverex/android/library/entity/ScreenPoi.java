/*
 * Public pixel coordinates; ArTool.mapPoi2screenPoi makes one per spot and takes the user's point
 * as one.
 */
package net.torverex.android.library.entity;

/**
 * A point on the screen (or the radar) standing for a spot.
 */
public class ScreenPoi {

	public int id;
	public int x;
	public int y;

	public ScreenPoi(int id, int x, int y) {
		this.id = id;
		this.x = x;
		this.y = y;
	}
}
