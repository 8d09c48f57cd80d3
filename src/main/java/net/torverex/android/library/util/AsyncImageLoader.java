/*
 * Checks the static cache first and answers from it at once. On a miss it decodes the picture on
 * an AsyncTask worker. Back on the main thread it wraps the bitmap in a BitmapDrawable, stores it
 * under its URL and calls the callback. Because the cache holds soft references, the collector may
 * drop a picture when memory is short, and the next call then loads it again.
 */
package net.torverex.android.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Loads a picture off the main thread and hands it to the callback on the main thread, with the
 * caller's id unchanged. A local path is read as it is; a URL goes through the image cache
 * under the home folder (ImageFileHelper). Loaded pictures stay in imageCache by URL.
 */
public class AsyncImageLoader {

	/**
	 * Keyed by the exact string passed to loadDrawable and shared by every loader; a failed load
	 * stores nothing, so it is tried again next time.
	 */
	public static HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl, String id);

		public void bmpLoaded(Bitmap bmp);
	}

	private Context context;

	public AsyncImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * bmp: also hand the bitmap to bmpLoaded.
	 */
	public Drawable loadDrawable(final String imageUrl, final String id,
			final ImageCallback callback, final boolean bmp) {
		SoftReference<Drawable> cached = imageCache.get(imageUrl);
		// Both the reference and what it points to are checked, because a cleared soft reference
		// stays in the map.
		if (cached != null && cached.get() != null) {
			// A hit calls imageLoaded at once on the calling thread and never calls bmpLoaded,
			// even when bmp is true. A miss returns null, and the drawable arrives later through
			// the callback.
			callback.imageLoaded(cached.get(), imageUrl, id);
			return cached.get();
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					// Any string starting with / is decoded straight from the file; everything
					// else goes to ImageFileHelper.
					if (imageUrl.startsWith("/"))
						return BitmapFactory.decodeFile(imageUrl);
					return ImageFileHelper.loadImageFromUrl(imageUrl, imageUrl, 300);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// Runs on the main thread, so the callback may touch views.
				Drawable drawable = null;
				if (bitmap != null) {
					drawable = new BitmapDrawable(context.getResources(), bitmap);
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				callback.imageLoaded(drawable, imageUrl, id);
				if (bmp)
					callback.bmpLoaded(bitmap);
			}
		}.execute();
		return null;
	}
}
