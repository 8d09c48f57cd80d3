/*
 * Inflates a layout into itself, looks up the buttons, the title and the optional wide areas by
 * the ids given, and routes every click through onClick to the TitleViewInterface set by
 * setControl. Subclasses pass their own layout and ids through the protected constructor and may
 * override onClick for extra views. setControl must run before any tap, because onClick calls
 * control without a null check.
 */
package net.torverex.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.torverex.android.library.R;

/**
 * Plain title bar (head_view_title): a title between a left and a right button. The wider
 * layouts around the buttons forward a click while their button is visible.
 */
public class HeadView_Title extends LinearLayout implements View.OnClickListener {

	protected Button leftButton, rightButton;
	protected TextView title_view;
	protected TitleViewInterface control;
	private View leftLay, rightLay;

	public HeadView_Title(Context context, AttributeSet attrs) {
		// Delegates to the protected constructor with the default layout and ids.
		this(context, attrs, R.layout.head_view_title, R.id.head_view_title_left,
				R.id.head_view_title_right, R.id.head_view_title_title,
				R.id.head_view_title_left_lay, R.id.head_view_title_right_lay);
	}

	protected HeadView_Title(Context context, AttributeSet attrs, int layout, int leftId,
			int rightId, int titleId, int leftLayId, int rightLayId) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(layout, this);
		leftButton = (Button) findViewById(leftId);
		rightButton = (Button) findViewById(rightId);
		title_view = (TextView) findViewById(titleId);
		leftLay = findViewById(leftLayId);
		rightLay = findViewById(rightLayId);
		// The buttons must exist in the layout; a missing wide area is skipped.
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		if (leftLay != null)
			leftLay.setOnClickListener(this);
		if (rightLay != null)
			rightLay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A wide area counts only while its button is visible, so a hidden button can't be pressed
		// through the space around it.
		if (v == leftButton || (v == leftLay && leftButton.getVisibility() == View.VISIBLE)) {
			control.LeftButtonOnClickListener();
		} else if (v == rightButton || (v == rightLay && rightButton.getVisibility() == View.VISIBLE)) {
			control.RightButtonOnClickListener();
		}
	}

	/**
	 * Hands the title text and both buttons to control for setup.
	 */
	public void setControl(TitleViewInterface control_) {
		control = control_;
		// control receives the views themselves to set up as it needs; afterwards the bar only
		// forwards clicks.
		control.setTitleText(title_view);
		control.setLeftButton(leftButton);
		control.setRightButton(rightButton);
	}
}
