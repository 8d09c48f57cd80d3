/*
 * Extends the plain title bar with its own layout and ids. A tap on the title or its image calls
 * the sift listener with 0. A screen can also show the image and toggle the progress bar.
 */
package net.torverex.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import net.torverex.android.library.R;

/**
 * Title bar of the list, AR and map screens (head_view_lar): the title and its image report a
 * tap to the sift listener; a progress bar shows while loading.
 */
public class HeadView_LAR extends HeadView_Title {

	private ImageView title_image;
	private ProgressBar progressBar;
	private TitleViewInterface.OnSiftListener siftListener;

	public HeadView_LAR(Context context, AttributeSet attrs) {
		// Hands the base class this layout and its ids, so the buttons and the wide click areas
		// work as in the plain bar.
		super(context, attrs, R.layout.head_view_lar, R.id.head_view_lar_left,
				R.id.head_view_lar_right, R.id.head_view_lar_title,
				R.id.head_view_lar_left_lay, R.id.head_view_lar_right_lay);
		title_image = (ImageView) findViewById(R.id.head_view_lar_imageView3);
		progressBar = (ProgressBar) findViewById(R.id.head_view_lar_progressBar);
		title_view.setOnClickListener(this);
		title_image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Title taps with no sift listener set do nothing; other views go to the base class for
		// the left and right buttons.
		if (v == title_view || v == title_image) {
			if (siftListener != null)
				siftListener.OnClick(0);
		} else {
			super.onClick(v);
		}
	}

	public void setSiftListener(TitleViewInterface.OnSiftListener siftListener_) {
		siftListener = siftListener_;
	}

	/**
	 * Shows the sift image beside the title.
	 */
	public void setImageVis() {
		title_image.setVisibility(View.VISIBLE);
	}

	/**
	 * Toggles the progress bar between shown and gone.
	 */
	public void setProgress() {
		// Anything but GONE, INVISIBLE included, becomes GONE, so each call flips the bar and
		// callers must pair their calls to keep it in step.
		progressBar.setVisibility(progressBar.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
	}
}
