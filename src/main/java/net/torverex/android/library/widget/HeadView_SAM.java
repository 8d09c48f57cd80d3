/*
 * Inflates a title bar layout into itself, finds its buttons, title text, images and progress bar,
 * and routes their clicks. setControl hands a TitleViewInterface the title text and both buttons,
 * and that controller then receives every left and right click. A separate siftListener receives
 * taps on the title text and title image. setImageVis shows or hides parts of the bar by the int
 * codes, and setAroundList changes the left button's margin.
 */
package net.torverex.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.torverex.android.library.R;

public class HeadView_SAM extends LinearLayout implements View.OnClickListener{
	/**
	 * Codes passed to setImageVis; a value with no case there changes nothing.
	 */
	public static final int Image_id_1=0x0000;
	public static final int Image_id_2=0x0001;
	public static final int Image_id_3=0x0002;
	public static final int Progress_show_id=0x0004;
	public static final int Image_diss_id=0x0005;
	LayoutInflater myInflater;

	private Button leftButton,rightButton;
	private TextView title_view;
	private ImageView left_image,left_line,title_image;
	private ProgressBar progressBar;
	private TitleViewInterface control;

	public HeadView_SAM(Context context, AttributeSet attrs) {
		super(context, attrs);
		myInflater = LayoutInflater.from(context);
		// Inflating with this view as root attaches the layout's children here, which is what lets
		// the findViewById calls below find them.
		myInflater.inflate(R.layout.head_view_sam, this);

		leftButton=(Button)findViewById(R.id.head_view_sam_left);
		rightButton=(Button)findViewById(R.id.head_view_sam_right);
		title_view=(TextView)findViewById(R.id.head_view_sam_title);
		left_image=(ImageView)findViewById(R.id.head_view_sam_imageView1);
		left_line=(ImageView)findViewById(R.id.head_view_sam_imageView2);
		title_image=(ImageView)findViewById(R.id.head_view_sam_imageView3);
		progressBar=(ProgressBar)findViewById(R.id.head_view_sam_progressBar);

		title_view.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		left_image.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		title_image.setOnClickListener(this);

		// The layouts around the buttons take clicks too, so a tap beside a button still counts;
		// onClick forwards these only while the matching button is visible.
		findViewById(R.id.head_view_sam_left_lay).setOnClickListener(this);
		findViewById(R.id.head_view_sam_right_lay).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {

		// The left button, left image and left layout lead to control's left callback, and the
		// right button and layout lead to the right one; control is used without a null check, so
		// setControl must run before any such click. The title text and the title image both pass
		// 0 to siftListener, if it is set.
		int vid=v.getId();
		if(vid == R.id.head_view_sam_left){
			control.LeftButtonOnClickListener();
		}
		else if(vid == R.id.head_view_sam_right){
			control.RightButtonOnClickListener();
		}
		else if(vid == R.id.head_view_sam_title){
			if(siftListener!=null)
				siftListener.OnClick(0);
		}
		else if(vid == R.id.head_view_sam_imageView1){
			control.LeftButtonOnClickListener();
		}
		else if(vid == R.id.head_view_sam_imageView3){
			if(siftListener!=null)
				siftListener.OnClick(0);
		}
		else if(vid == R.id.head_view_sam_left_lay){
			if(leftButton.getVisibility()==View.VISIBLE)
				control.LeftButtonOnClickListener();
		}
		else if(vid == R.id.head_view_sam_right_lay){
			if(rightButton.getVisibility()==View.VISIBLE)
				control.RightButtonOnClickListener();
		}
	}

	private TitleViewInterface.OnSiftListener siftListener;
	/**
	 * Gives the controller the title view and both buttons as soon as it is stored; control_ must
	 * be non-null.
	 */
	public void setControl(TitleViewInterface control_){
		control=control_;
		control.setTitleText(title_view);
		control.setLeftButton(leftButton);
		control.setRightButton(rightButton);
	}
	public void setSiftListener(TitleViewInterface.OnSiftListener siftListener_){
		siftListener=siftListener_;
	}
	/**
	 * Image_id_1 and Image_id_3 only show their image; Image_diss_id hides the left image, the
	 * left line and both buttons, but not the title image.
	 */
	public void setImageVis(int id){
		switch(id){
		case Image_id_1:
			left_image.setVisibility(View.VISIBLE);
			break;
		case Image_id_3:
			title_image.setVisibility(View.VISIBLE);
			break;
		case Progress_show_id:
			// toggles the progress bar between shown and gone
			if(progressBar.getVisibility()==View.GONE){
				progressBar.setVisibility(View.VISIBLE);
			}else{
				progressBar.setVisibility(View.GONE);
			}
			break;
		case Image_diss_id:
			left_image.setVisibility(View.GONE);
			left_line.setVisibility(View.GONE);
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			break;
		}
	}

	public void setAroundList(boolean b) {
		// The cast requires the left button's parent to be a RelativeLayout, otherwise it throws
		// ClassCastException; the margins are raw pixels, so true gives 10 px and false gives 2
		// px.
		RelativeLayout.LayoutParams r=(RelativeLayout.LayoutParams)leftButton.getLayoutParams();
		if(b){
			r.leftMargin=10;
		}else{
			r.leftMargin=2;
		}
		// Setting the params again requests a new layout, so the margin change takes effect.
		leftButton.setLayoutParams(r);
	}

}
