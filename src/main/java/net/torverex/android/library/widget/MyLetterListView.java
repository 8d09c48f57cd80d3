/*
 * Draws 27 evenly spaced labels down the full height and maps each touch's y to one of them. The
 * listener hears of a letter only when the finger enters a new cell. Lifting or cancelling resets
 * the choice, so the next touch reports even the same letter again.
 */
package net.torverex.android.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter bar beside the city list: "  " (the hot cities) then A to Z, one above the other;
 * touching or sliding over it reports the letter under the finger.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}

	public static final String[] LETTERS = { "  ", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener listener;
	private final Paint paint = new Paint();
	private int chosen = -1;

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setAntiAlias(true);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each label owns an equal cell; a height of 540 gives cells of 20. The text size is
		// capped at 80% of both the cell and the width, and the baseline sits 20% of a cell above
		// the cell's bottom.
		float cell = (float) getHeight() / LETTERS.length;
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			canvas.drawText(LETTERS[i], x, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Uses the same cells as onDraw: y of 25 out of 540 gives 1.25, truncated to 1, which is
		// "A". A slightly negative y also truncates to 0, while y at or past the bottom gives 27
		// and is ignored.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != chosen && index >= 0 && index < LETTERS.length) {
				chosen = index;
				if (listener != null)
					listener.onTouchingLetterChanged(LETTERS[index]);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			chosen = -1;
			break;
		}
		// Consumes every event so that the later moves of the gesture keep arriving here.
		return true;
	}
}
