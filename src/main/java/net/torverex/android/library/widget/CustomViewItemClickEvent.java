package net.torverex.android.library.widget;

import android.view.View;

/**
 * A tap on a MenuLevel2 item; the item is told apart by its icon.
 */
public class CustomViewItemClickEvent {

	private View view;
	private int icon;

	public CustomViewItemClickEvent(View view, int icon) {
		this.view = view;
		this.icon = icon;
	}

	public View getView() {
		return view;
	}

	public int getIcon() {
		return icon;
	}
}
