/*
 * Immutable after construction: all four values come in through the constructor and only getters
 * follow. getIntent returns the same Intent instance on every call, so changes made through it
 * stay with the tab.
 */
package net.torverex.android.library.entity;

import android.content.Intent;

/**
 * One tab of the main screen: its title, icon, background and the screen it shows.
 */
public class TabItem {

	private String title;
	private int icon;
	private int bg;
	private Intent intent;

	public TabItem(String title, int icon, int bg, Intent intent) {
		this.title = title;
		this.icon = icon;
		this.bg = bg;
		this.intent = intent;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public int getBg() {
		return bg;
	}

	public Intent getIntent() {
		return intent;
	}
}
