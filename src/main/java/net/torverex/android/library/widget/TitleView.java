/*
 * A shared title bar that holds four header views and shows one of them according to the mode. It
 * acts as the control object for each header: headers hand their buttons and title views back
 * through the interface setters. It caches text, background ids and listeners, so values set
 * before a view arrives are applied when the view is handed over. setMode clears that cache and
 * every handed-over view, so mode must be set before text, buttons and backgrounds. Header button
 * taps come back through LeftButtonOnClickListener and RightButtonOnClickListener and go to the
 * registered listeners.
 */
package net.torverex.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.torverex.android.library.R;

/**公用标题
 */
public class TitleView extends RelativeLayout implements TitleViewInterface{
	private TextView text_view;
	private String text = "";
	private int leftBackId = 0;
	private int rightBackId = 0;
	private String leftText = "";
	private String rightText = "";
	private Button rightButton;
	private Button leftButton;
	private TextView numText;
	private OnClickListener leftListener;
	private OnClickListener rightListener;
	private String num;
	private HeadView_LAR headView_LAR;
	private HeadView_SAM headView_SAM;
	/**
	 * Mode holds one of the *_MODE constants and starts at TITLE_MODE.
	 */
	private int Mode = 0;
	private OnSiftListener siftListener;
	private HeadView_Title headView_Title;
	private HeadView_Photo headView_Photo;
	private String text_title_map = "";
	public static final int TITLE_MODE = 0;
	public static final int SAM_MODE = 1;
	public static final int LAR_MODE = 2;
	public static final int PHOTO_MODE = 3;
	LayoutInflater myInflater;
	
	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		text_title_map = context.getResources().getString(R.string.product_title);
		myInflater = LayoutInflater.from(context);
		myInflater.inflate(R.layout.title_view, this);
		headView_SAM= (HeadView_SAM) findViewById(R.id.headViewSAM1);
		headView_Title= (HeadView_Title) findViewById(R.id.headViewTitle1);
		headView_LAR = (HeadView_LAR) findViewById(R.id.headViewLAR1);
		headView_Photo = (HeadView_Photo) findViewById(R.id.headViewPhoto1);
		// Only the title header is registered at construction, matching the default TITLE_MODE.
		// Which header is visible is left to the layout.
		headView_Title.setControl(this);
	}

	@Override
	public void LeftButtonOnClickListener() {
		if (leftListener != null) {
			// The listener receives null instead of the clicked view.
			leftListener.onClick(null);
		}
	}

	@Override
	public void RightButtonOnClickListener() {
		if (rightListener != null) {
			rightListener.onClick(null);
		}
	}
	
	/**
	 * 设置个数
	 * @param text
	 */
	public void setNum(String text) {
		if(numText != null){
			numText.setText(text);
		}
		num = text;
	}
	/**
	 * 设置标题内容
	 * @param text
	 */
	public void setText(String text) {
		if(text_view != null){
			text_view.setText(text);
		}
		// In SAM mode, any non-empty title other than the product_title or nearby_map string calls
		// setImageVis(2). In LAR mode, any non-empty title other than nearby_map shows the LAR
		// image. text must be non-null, because equals is called on it.
		if(Mode == 1){
			if(!text.equals("")&& !text.equals(text_title_map)&& !text.equals(getResources().getString(R.string.nearby_map))){
				headView_SAM.setImageVis(2);
			}
		}
		if(Mode == 2){
			if(!text.equals("")&& !text.equals(getResources().getString(R.string.nearby_map))){
				headView_LAR.setImageVis();
			}
		}
		this.text = text;
	}

	@Override
	public void setTitleText(TextView textView) {
		// The cached title is written into the newly handed view, and the view is kept so that
		// later setText calls update it.
		textView.setText(text);
		if(Mode == 1){
			if(!text.equals("")){
				headView_SAM.setImageVis(2);
			}
		}
		text_view = textView;
	}
	
	@Override
	public void setMode(int mode) {
		Mode = mode;
		leftBackId = 0;
		leftText = "";
		leftButton = null;
		
		rightBackId = 0;
		rightText = "";
		rightButton = null;
		
		rightBackId = 0;
		text_view = null;
		text = "";
		// TITLE_MODE only re-registers with the title header and changes no visibility, unlike the
		// other three modes.
		if(mode == TITLE_MODE){
			headView_Title.setControl(this);
		}else if(mode == SAM_MODE){
			headView_Title.setVisibility(View.GONE);;
			headView_SAM.setVisibility(View.VISIBLE);
			headView_LAR.setVisibility(View.GONE);
			headView_Photo.setVisibility(View.GONE);
			headView_SAM.setControl(this);
			headView_SAM.setSiftListener(siftListener);
		}else if(mode == LAR_MODE){
			headView_Title.setVisibility(View.GONE);;
			headView_LAR.setVisibility(View.VISIBLE);
			headView_Photo.setVisibility(View.GONE);
			headView_SAM.setVisibility(View.GONE);
			headView_LAR.setControl(this);
			headView_LAR.setSiftListener(siftListener);
		}else if(mode == PHOTO_MODE){
			headView_Title.setVisibility(View.GONE);;
			headView_Photo.setVisibility(View.VISIBLE);
			headView_LAR.setVisibility(View.GONE);
			headView_SAM.setVisibility(View.GONE);
			headView_Photo.setControl(this);
		}
	}

	/**
	 * leftButton must already have been handed over by the header, since it is made visible here
	 * before the listener is stored.
	 */
	@Override
	public void setLeftButtonOnClickListener(OnClickListener Listener) {
		leftButton.setVisibility(View.VISIBLE);
		leftListener = Listener;
		
	}

	@Override
	public void setRightButtonOnClickListener(OnClickListener Listener) {
		rightButton.setVisibility(View.VISIBLE);
		rightListener = Listener;
		
	}

	@Override
	public void setRightButton(Button view) {
		// The cached background and text are applied to the new button. A background id of 0 and
		// an empty text count as unset.
		rightButton = view;
		if(rightBackId != 0){
			rightButton.setBackgroundResource(rightBackId);
		}
		if(!rightText.equals("")){
			rightButton.setText(rightText);
		}
	}

	@Override
	public void setLeftButton(Button view) {
		leftButton = view;
		if(leftBackId != 0){
			leftButton.setBackgroundResource(leftBackId);
		}
		// Non-empty left text turns SAM's around list off, and empty text turns it on; setLeftText
		// applies the same rule.
		if(!leftText.equals("")){
			leftButton.setText(leftText);
			headView_SAM.setAroundList(false);
		}else {
			headView_SAM.setAroundList(true);
		}
	}

	@Override
	public void setNumText(TextView numText) {
		numText.setText(num);
		this.numText = numText;
	}

	@Override
	public void setLeftBackGround(int backGroundID) {
		if(leftButton != null ){
			leftButton.setBackgroundResource(backGroundID);
			if(leftButton.getVisibility() == View.GONE){
				leftButton.setVisibility(View.VISIBLE);
			}
		}
		leftBackId = backGroundID;
	}

	@Override
	public void setRightBackGround(int backGroundID) {
		if(rightButton != null){
			// A background id of 0 hides the right button. The left side has no matching rule.
			if(backGroundID == 0){
				rightButton.setVisibility(View.GONE);
			}else{
				if(rightButton.getVisibility() == View.GONE){
					rightButton.setVisibility(View.VISIBLE);
				}
				rightButton.setBackgroundResource(backGroundID);
			}
		}
		rightBackId = backGroundID;
	}

	@Override
	public void setLeftText(String text) {
		if(leftButton != null){
			leftButton.setText(text);
		}
		// In SAM mode, every left-text change also resets the SAM image to state 0.
		if(Mode == 1){
			headView_SAM.setImageVis(0);
			if(text.equals("")){
				headView_SAM.setAroundList(true);
			}else {
				headView_SAM.setAroundList(false);
			}
		}
		leftText = text;
	}

	@Override
	public void setRightText(String text) {
		if(rightButton != null){
			rightButton.setText(text);
		}
		rightText = text;
	}
	
	/**
	 * 设置查询监听
	 */
	public void setOnSiftListener(OnSiftListener listener){
		this.siftListener = listener;
		// The listener is stored for the next setMode call. It is forwarded right away only in SAM
		// or LAR mode, the two headers that accept one.
		if(Mode == 1){
			headView_SAM.setSiftListener(listener);
			
		}else if(Mode == 2){
			headView_LAR.setSiftListener(listener);
		}
	}

	/**
	 * Only the SAM and LAR headers show progress; in the other modes this does nothing.
	 */
	public void setProgressBarVis() {
		if(Mode == 1){
			headView_SAM.setImageVis(4);
		}
		else if(Mode == 2){
			headView_LAR.setProgress();
		}
		
	}
}
