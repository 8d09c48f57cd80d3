/*
 * A single-method callback, so each MenuLevel2 tab can be given its own.
 */
package net.torverex.android.library.widget;

/**
 * Told when an item of a MenuLevel2 bar is tapped.
 */
public interface OnCustomViewItemClickListener {
	void onClick(CustomViewItemClickEvent event);
}
