/*
 * Lays out fed words as a vertical stack of tappable TextViews, one word per line. Words are
 * queued with feedKeyword and dropped from the queue with rubKeywords, but they reach the screen
 * only when go2Show rebuilds the children. Call setDuration and setOnClickListener before go2Show,
 * because each new TextView copies the listener and each new animation copies the duration.
 */
package net.torverex.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The search screen's hot words: words fed in are shown together, one a line at scattered
 * places, each a tappable TextView that reaches the view's click listener.
 */
public class KeywordsView extends LinearLayout {

	public static final int ANIMATION_IN = 1;
	public static final int ANIMATION_OUT = 2;

	private final List<String> keywords = new ArrayList<String>();
	private final Random random = new Random();
	private long duration = 800;
	/**
	 * Kept here instead of being passed to super, so taps on the view itself are not reported;
	 * every word's TextView gets this listener and reports itself as the clicked view.
	 */
	private OnClickListener listener;

	public KeywordsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		listener = l;
	}

	public boolean feedKeyword(String keyword) {
		// ArrayList.add always returns true, so a duplicate word is kept and shown twice.
		return keywords.add(keyword);
	}

	/**
	 * Forgets the words fed so far.
	 */
	public void rubKeywords() {
		// The words already on show stay until the next go2Show.
		keywords.clear();
	}

	/**
	 * Replaces the words on show with the ones fed, sliding them in (ANIMATION_IN) or fading them
	 * in (any other type).
	 */
	public boolean go2Show(int animType) {
		removeAllViews();
		int[] gravities = { Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT };
		for (String word : keywords) {
			TextView tv = new TextView(getContext());
			tv.setText(word);
			// Random size from 14 to 21, since nextInt(8) gives 0 to 7.
			tv.setTextSize(14 + random.nextInt(8));
			tv.setPadding(8, 6, 8, 6);
			tv.setOnClickListener(listener);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = gravities[random.nextInt(gravities.length)];
			// Each word gets its own animation: a slide up from 200 pixels below its place, or a
			// fade in from transparent.
			Animation animation = animType == ANIMATION_IN ? new TranslateAnimation(0, 0, 200, 0)
					: new AlphaAnimation(0f, 1f);
			animation.setDuration(duration);
			addView(tv, params);
			tv.startAnimation(animation);
		}
		// False when nothing was fed, in which case the view has just been emptied.
		return !keywords.isEmpty();
	}
}
