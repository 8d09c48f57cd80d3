/*
 * Base list adapter whose four BaseAdapter overrides return empty defaults (zero count, null item
 * and view), so subclasses supply the real data and rows. The shared part is setImage, which fills
 * an ImageView from the soft-reference drawable cache in AsyncImageLoader or starts an
 * asynchronous load. It finds the list through a window view tagged "MyListView" and starts loads
 * only while that list's getStop() is true. The load callback applies a result only when the row
 * position is still in the visible range.
 */
package net.torverex.android.library.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

import net.torverex.android.library.R;
import net.torverex.android.library.util.AsyncImageLoader;
import net.torverex.android.library.widget.MyListView;

public class MyBaseAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Looked up lazily on the first setImage call and then reused, so a view tagged "MyListView"
     * must exist in the activity window by then, or the getStop() call below throws
     * NullPointerException.
     */
    MyListView myListView;

    public void setImage(String url, final Activity activity, final ImageView image, final int position) {
        boolean isDraw = false;
        Drawable draw = null;
        if (myListView == null) {
            myListView = (MyListView) activity.getWindow().getDecorView().findViewWithTag("MyListView");
        }
        // A cached entry whose soft reference the garbage collector has cleared is removed, so it
        // is treated as a miss.
        if (AsyncImageLoader.imageCache.containsKey(url)) {
            SoftReference<Drawable> softReference = AsyncImageLoader.imageCache.get(url);
            if (softReference.get() != null) {
                isDraw = true;
                draw = softReference.get();
            } else {
                AsyncImageLoader.imageCache.remove(url);
            }
        }

        // When getStop() is false, no load starts: a cached drawable is shown, or else the loading
        // placeholder, even for an empty url.
        if (myListView.getStop()) {
            // An empty url never triggers a load and gets the default photo background.
            if (url.equals("")) {
                image.setImageResource(R.drawable.ar_photo_bg);
            } else {
                if (isDraw) {
                    image.setImageDrawable(draw);
                } else {
                    image.setImageResource(R.drawable.ar_photo_load_bg);
                    AsyncImageLoader loader = new AsyncImageLoader(activity);
                    // The position is passed as a string id and comes back in the callback for the
                    // visibility check.
                    loader.loadDrawable(url, String.valueOf(position),
                            new AsyncImageLoader.ImageCallback() {
                                @Override
                                public void imageLoaded(Drawable imageDrawable, String imageUrl, String id) {
                                    image.setVisibility(View.VISIBLE);
                                    int first = myListView.getFirstVisiblePosition();
                                    int last = myListView.getLastVisiblePosition();
                                    int _id = Integer.parseInt(id);
                                    // Example: first 3, last 8, id 5 is applied; id 10 is dropped.
                                    // When first equals last, any id is accepted.
                                    if (first == last || (_id >= first && _id <= last)) {
                                        if (imageDrawable != null) {
                                            image.setImageDrawable(imageDrawable);
                                            image.invalidate();
                                            // The tag is set to the Integer position only after a
                                            // successful load.
                                            image.setTag(_id);
                                        } else {
                                            image.setImageResource(R.drawable.ar_photo_bg);
                                            image.invalidate();
                                        }
                                    }
                                }

                                @Override
                                public void bmpLoaded(Bitmap bmp) {
                                }
                            }, false);
                }
            }
        } else {
            if (isDraw) {
                image.setImageDrawable(draw);
            } else {
                image.setImageResource(R.drawable.ar_photo_load_bg);
            }
        }
    }
}
