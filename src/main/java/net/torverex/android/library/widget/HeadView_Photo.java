/*
 * Reuses the plain bar's logic with the album layout and also gives the controller the count text.
 */
package net.torverex.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import net.torverex.android.library.R;

/**
 * Title bar of the album (head_view_photo): the plain bar plus a count beside the title.
 */
public class HeadView_Photo extends HeadView_Title {

	private TextView num_view;

	public HeadView_Photo(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.head_view_photo, R.id.head_view_photo_left,
				R.id.head_view_photo_right, R.id.head_view_photo_title, 0, 0);
		num_view = (TextView) findViewById(R.id.head_view_photo_num);
	}

	@Override
	public void setControl(TitleViewInterface control_) {
		// The base call stores control first, so setNumText goes to the same controller.
		super.setControl(control_);
		control.setNumText(num_view);
	}
}
