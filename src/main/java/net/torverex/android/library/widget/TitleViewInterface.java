/*
 * A contract with no state: the head view hands its own Button and TextView instances over through
 * setLeftButton, setRightButton, setTitleText and setNumText. Listeners, texts and background
 * resource ids are set separately.
 */
package net.torverex.android.library.widget;

import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

/**
 * What a head view hands its title bar (TitleView) and calls back on clicks.
 */
public interface TitleViewInterface {

	/**
	 * Told when the title (or its sift image) is tapped; the head views report 0.
	 */
	public interface OnSiftListener {
		void OnClick(int index);
	}

	void LeftButtonOnClickListener();

	void RightButtonOnClickListener();

	void setTitleText(TextView textView);

	void setMode(int mode);

	void setLeftButtonOnClickListener(OnClickListener listener);

	void setRightButtonOnClickListener(OnClickListener listener);

	void setRightButton(Button view);

	void setLeftButton(Button view);

	void setNumText(TextView numText);

	void setLeftBackGround(int backGroundID);

	void setRightBackGround(int backGroundID);

	void setLeftText(String text);

	void setRightText(String text);
}
