/*
 * Draws one bitmap centred in the view and rotated about the view's centre by the stored angle;
 * nothing is drawn until a bitmap is set.
 */
package net.torverex.android.library.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The AR view's radar: its picture (spots drawn on the radar background) turned by the heading.
 */
public class Radar extends View {

	private Bitmap bgbmp;
	private float round;

	public Radar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBgbmp(Bitmap bmp) {
		bgbmp = bmp;
		invalidate();
	}

	/**
	 * The angle in degrees the picture is turned by.
	 */
	public void setRound(float degrees) {
		// Only stores the angle; unlike setBgbmp it does not invalidate, so the new angle shows at
		// the next redraw.
		round = degrees;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bgbmp == null)
			return;
		// save and restore keep the rotation from carrying over to later drawing on this canvas.
		canvas.save();
		canvas.rotate(round, getWidth() / 2f, getHeight() / 2f);
		canvas.drawBitmap(bgbmp, (getWidth() - bgbmp.getWidth()) / 2f,
				(getHeight() - bgbmp.getHeight()) / 2f, null);
		canvas.restore();
	}
}
