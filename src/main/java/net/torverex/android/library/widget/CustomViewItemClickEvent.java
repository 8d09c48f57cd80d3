/*
 * Holds the icon value of the tapped item, given once and never changed.
 */
package net.torverex.android.library.widget;

/**
 * A tap on a MenuLevel2 item; the item is told apart by its icon.
 */
public class CustomViewItemClickEvent {

	private int icon;

	public CustomViewItemClickEvent(int icon) {
		this.icon = icon;
	}

	public int getIcon() {
		return icon;
	}
}
