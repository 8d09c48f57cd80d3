/*
 * Inflates its layout into itself and fills the name and distance texts once, at construction.
 * Nothing here sets x and y or reads the public fields; the code that places the marker handles
 * them.
 */
package net.torverex.android.library.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.torverex.android.library.R;

/**
 * A marker of the AR view (layout placeview): a spot's name and distance. x, y is the point its
 * bottom centre stands on; width and height its size in pixels.
 */
public class PlaceView extends LinearLayout {

	public int width;
	public int height;
	public int x;
	public int y;

	public PlaceView(Context context, String name, String distance, int width, int height) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.placeview, this);
		((TextView) findViewById(R.id.place_name)).setText(name);
		((TextView) findViewById(R.id.place_distance)).setText(distance);
		this.width = width;
		this.height = height;
	}
}
