/*
 * Holds one shared instance whose matrix is the picture's current transform. center sets it to
 * fit, turn and set change it, and each call writes it back to the ImageView in MATRIX scale mode.
 * Every screen goes through getdeal and so shares the same matrix; stop must reset it when a
 * screen leaves, or the next picture starts from the old position. choose only starts the camera
 * or gallery, and the results come back to the activity's onActivityResult.
 */
package net.torverex.android.library.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.fenmeto.jni.vsapi;

/**
 * Picks pictures for the upload screens and moves the picture of the viewer: turn, zoom, drag
 * and pinch through the image matrix.
 */
public class Imagedeal {

	private static Imagedeal deal;

	private Matrix matrix = new Matrix();
	/**
	 * Snapshot taken when a gesture starts; each move rebuilds matrix from it.
	 */
	private Matrix savedMatrix = new Matrix();
	private float startX, startY, startDistance;
	private boolean pinching;

	public static Imagedeal getdeal() {
		if (deal == null)
			deal = new Imagedeal();
		return deal;
	}

	/**
	 * Asks for the camera or the gallery. A photo taken comes back with request code
	 * requestCode, its URI kept with vsapi.setString(null, "URI", …); a picked one with
	 * requestCode + 1.
	 */
	public void choose(final int requestCode, final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("选择图片")
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// An empty MediaStore row gives the camera a URI to write the
							// full-size photo to, through EXTRA_OUTPUT.
							Uri uri = activity.getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
							vsapi.setString(null, "URI", String.valueOf(uri));
							Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
							activity.startActivityForResult(it, requestCode);
						} else {
							Intent it = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							// The pick uses requestCode + 1 so the result handler can tell the two
							// sources apart.
							activity.startActivityForResult(it, requestCode + 1);
						}
					}
				}).show();
	}

	/**
	 * Scales the picture to fit the view and centres it on the chosen axes; a view not laid out
	 * yet gets it once it has its size.
	 */
	public void center(final boolean horizontal, final boolean vertical, final boolean keepScale,
			final ImageView img) {
		Drawable d = img.getDrawable();
		if (d == null)
			return;
		// Before layout the view's size is 0, which would make the fit and the centring
		// meaningless, so the call is retried once from the first global layout.
		if (img.getWidth() == 0 || img.getHeight() == 0) {
			img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself first, so later layout passes do not centre the
					// picture again.
					img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					center(horizontal, vertical, keepScale, img);
				}
			});
			return;
		}
		img.setScaleType(ImageView.ScaleType.MATRIX);
		// keepScale keeps whatever zoom and turn the matrix already has and only moves it;
		// otherwise the matrix starts over from identity.
		if (!keepScale) {
			matrix.reset();
			int w = img.getWidth(), h = img.getHeight();
			if (w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
				// The fit scale is the smaller ratio, so the whole picture shows: a 1200×600
				// picture in a 600×400 view gives min(0.5, 0.667) = 0.5, that is 600×300.
				float scale = Math.min((float) w / d.getIntrinsicWidth(), (float) h / d.getIntrinsicHeight());
				matrix.postScale(scale, scale);
			}
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		// The mapped rect is where the picture now lies, and subtracting its left and top centres
		// it whatever offset it had. In the example dx = 0 and dy = (400 − 300) / 2 − 0 = 50.
		float dx = horizontal ? (img.getWidth() - rect.width()) / 2 - rect.left : 0;
		float dy = vertical ? (img.getHeight() - rect.height()) / 2 - rect.top : 0;
		matrix.postTranslate(dx, dy);
		img.setImageMatrix(matrix);
	}

	/**
	 * 0 turns right, 1 turns left (a quarter each), 2 zooms in, 3 zooms out (by a quarter), about
	 * the view's centre.
	 */
	public void turn(int mode, ImageView img, Context context, boolean keep) {
		img.setScaleType(ImageView.ScaleType.MATRIX);
		// Pivots on the view's centre, so repeated turns keep the picture in place on screen; 1.25
		// and 0.8 undo each other.
		float cx = img.getWidth() / 2f, cy = img.getHeight() / 2f;
		// Any other mode leaves the matrix as it was but still reapplies it.
		switch (mode) {
		case 0:
			matrix.postRotate(90, cx, cy);
			break;
		case 1:
			matrix.postRotate(-90, cx, cy);
			break;
		case 2:
			matrix.postScale(1.25f, 1.25f, cx, cy);
			break;
		case 3:
			matrix.postScale(0.8f, 0.8f, cx, cy);
			break;
		}
		img.setImageMatrix(matrix);
	}

	/**
	 * One finger drags the picture, two pinch it.
	 */
	public void set(View v, MotionEvent event) {
		ImageView img = (ImageView) v;
		img.setScaleType(ImageView.ScaleType.MATRIX);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The first finger snapshots the matrix and its start point, and every later move
			// works from this snapshot.
			savedMatrix.set(matrix);
			startX = event.getX();
			startY = event.getY();
			pinching = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			// Fingers closer than 10 pixels are not treated as a pinch, which keeps the divisor of
			// the scale away from zero.
			if (startDistance > 10f) {
				savedMatrix.set(matrix);
				pinching = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Each move restores the snapshot and applies the whole change since the gesture
			// began, so small steps do not add up error.
			matrix.set(savedMatrix);
			if (pinching && event.getPointerCount() > 1) {
				// The scale is the finger gap now over the gap at the start, applied about the
				// fingers' midpoint: 100 px growing to 150 px gives 1.5.
				float scale = distance(event) / startDistance;
				matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
			} else {
				// One finger, or a pinch not yet started, drags by the offset from the first
				// touch.
				matrix.postTranslate(event.getX() - startX, event.getY() - startY);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			pinching = false;
			break;
		}
		img.setImageMatrix(matrix);
	}

	/**
	 * Gap between pointers 0 and 1; only called while two pointers are down.
	 */
	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Forgets the picture's position when its screen goes.
	 */
	public void stop() {
		matrix.reset();
		savedMatrix.reset();
	}
}
