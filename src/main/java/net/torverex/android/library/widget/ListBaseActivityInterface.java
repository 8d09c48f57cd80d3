/*
 * A contract with no state: both title bar side buttons take a click listener, a label and a
 * background resource id, while setMode and setWidgetState each take an int mode.
 */
package net.torverex.android.library.widget;

import android.view.View;

import net.torverex.android.library.entity.MyLocation;

/**
 * What a spot list screen sets up before it is shown: its query, its title bar and its layout.
 */
public interface ListBaseActivityInterface {
	void setParameter(String keyword, int id, int product, int aisort, MyLocation myLocation, int cityId);

	void setTitle(String text);

	void setLeftParameter(View.OnClickListener Listener, String text, int backGroundID);

	void setRightParameter(View.OnClickListener Listener, String text, int backGroundID);

	void setMode(int Mode);

	void setWidgetState(int Mode);

	void set(boolean isBigPhoto, boolean search);
}
