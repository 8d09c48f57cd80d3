/*
 * Sends every scroll change to one listener: first onAutoScroll with the raw offsets, then exactly
 * one of onTop, onBottom or onScroll. onBottom depends on a child cached by getView, so it is
 * never reported before getView has run.
 */
package net.torverex.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when it reaches the top or the bottom of its content, and
 * of every scroll.
 */
public class LazyScrollView extends ScrollView {

	public interface OnScrollListener {
		void onTop();

		void onScroll();

		void onBottom();

		void onAutoScroll(int l, int t, int oldl, int oldt);
	}

	private View view;
	private OnScrollListener listener;

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The scrolled content: the first child.
	 */
	public View getView() {
		view = getChildAt(0);
		return view;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener == null)
			return;
		listener.onAutoScroll(l, t, oldl, oldt);
		// At the bottom, the visible window reaches the child's end: with a height of 800 and a
		// child of 2000, any t of 1200 or more counts.
		if (t <= 0) {
			listener.onTop();
		} else if (view != null && t + getHeight() >= view.getMeasuredHeight()) {
			listener.onBottom();
		} else {
			listener.onScroll();
		}
	}
}
