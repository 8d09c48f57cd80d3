/*
 * Adapter that shows a list of MyContent rows with icon, title and label, choosing layout and
 * image source by the simple class name of the hosting context. A row click builds an Intent. For
 * "CityProfileActivity" rows whose name matches the photo attribute string, it opens PhotoActivity
 * with the current city id. Other rows open the activity class given to the constructor, with
 * content id, type and attribute. Images come from the local setImage, which tags each ImageView
 * with its URL so that a late result is dropped once the view has been recycled.
 */
package net.torverex.android.library.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.List;

import net.torverex.android.library.PhotoActivity;
import net.torverex.android.library.R;
import net.torverex.android.library.entity.MyContent;
import net.torverex.android.library.logic.ProjectManager;
import net.torverex.android.library.util.AsyncImageLoader;
import net.torverex.android.library.util.ProjectConfig;

public class ProfileAdapter extends BaseAdapter {
    private Context context = null;
    private List<MyContent> list;
    private LayoutInflater myInflater;
    private Activity activity;
    /**
     * Target activity for every click that is not the city photo case.
     */
    Class actClass;

    public ProfileAdapter(Context context,
                          List<MyContent> vsapiContent, Class swipeActivity) {
        this.context = context;
        this.list = vsapiContent;
        myInflater = LayoutInflater.from(context);
        // The context must be an Activity; any other Context throws ClassCastException here.
        activity = (Activity) context;
        actClass = swipeActivity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener created below captures this row's content.
        final MyContent vaContent = list.get(position);

        // Inflate and build the holder only for a new view; recycled views reuse the holder stored
        // in their tag.
        if (convertView == null) {

            ViewHolder t_holder = new ViewHolder();

            // Both layouts are read with the same view ids below, so each must contain
            // profile_icon, profile_title_text and profile_text.
            if (context.getClass().getSimpleName().equals("TrNewsActivity")) {
                convertView = myInflater.inflate(R.layout.trnewsadapter, null);
            } else {
                convertView = myInflater.inflate(R.layout.profileadapter, null);
            }

            t_holder.image = (ImageView) convertView
                    .findViewById(R.id.profile_icon);
            t_holder.title = (TextView) convertView
                    .findViewById(R.id.profile_title_text);
            t_holder.name = (TextView) convertView
                    .findViewById(R.id.profile_text);
            convertView.setTag(t_holder);

        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.name.setText(vaContent.getLabel());
        holder.title.setText(vaContent.getName());
        String url = vaContent.getUrl();

        // For CityProfileActivity the url field holds a drawable resource id as a decimal string,
        // and parseInt throws NumberFormatException on anything else.
        if (context.getClass().getSimpleName().equals("CityProfileActivity")) {
            holder.image.setImageResource(Integer.parseInt(url));
        } else {
            setImage(url, activity, holder.image, position);
        }
        // The listener is replaced on every bind, so a recycled view opens the content it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                // "name" set here is overwritten in the photo branch, because putExtra with an
                // existing key replaces the value.
                intent.putExtra("column", vaContent.getId());
                intent.putExtra("parent_column", vaContent.getColumn());
                intent.putExtra("name", vaContent.getName());

                String photoName = context.getResources().getString(
                        R.string.attribute_photo);


                // The photo page opens only when both the host class name and the row name match
                // the attribute_photo string.
                if (context.getClass().getSimpleName()
                        .equals("CityProfileActivity")
                        && vaContent.getName().equals(photoName)) {
                    intent.setClass(context, PhotoActivity.class);
                    // The city id comes from the current city held by ProjectManager, not from the
                    // row.
                    intent.putExtra("content", ProjectManager.getMyCity().id);
                    intent.putExtra("city", 1);
                    intent.putExtra("name", ProjectConfig.limit_range);
                } else {
                    intent.setClass(context, actClass);

                    intent.putExtra("id", vaContent.getContentId());
                    intent.putExtra("type", vaContent.getType());
                    intent.putExtra("attribute", vaContent.getId());
                }

                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * The callback writes to the image view only while that view still shows url.
     */
    public void setImage(String url, final Activity activity, final ImageView image, final int position) {
        // Tagging first means an earlier pending load for the previous row of a recycled view sees
        // a different tag. Example: the view shows A, is rebound to B, and A's callback finds tag
        // B and returns.
        image.setTag(url);
        boolean isDraw = false;
        Drawable draw = null;
        // A cleared soft reference is removed so the url is loaded again.
        if (AsyncImageLoader.imageCache.containsKey(url)) {
            SoftReference<Drawable> softReference = AsyncImageLoader.imageCache.get(url);
            if (softReference.get() != null) {
                isDraw = true;
                draw = softReference.get();
            } else {
                AsyncImageLoader.imageCache.remove(url);
            }
        }
        // An empty url skips loading and shows the default photo background.
        if (url.equals("")) {
            image.setImageResource(R.drawable.ar_photo_bg);
        } else {
            if (isDraw) {
                image.setImageDrawable(draw);
            } else {
                image.setImageResource(R.drawable.ar_photo_load_bg);
                AsyncImageLoader loader = new AsyncImageLoader(activity);
                // The position string is passed as id, but this callback matches on the URL tag
                // instead.
                loader.loadDrawable(url, String.valueOf(position), new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable,
                                            String imageUrl, String id) {
                        if (!imageUrl.equals(image.getTag())) {
                            return;
                        }
                        image.setVisibility(View.VISIBLE);
                        if (imageDrawable != null) {
                            image.setImageDrawable(imageDrawable);
                            image.invalidate();
                        } else {
                            // A null result falls back to the default photo background instead of
                            // leaving the loading image.
                            image.setImageResource(R.drawable.ar_photo_bg);
                            image.invalidate();
                        }
                    }

                    @Override
                    public void bmpLoaded(Bitmap bmp) {
                    }
                }, false);

            }
        }
    }

    /**
     * Cached child views of one row, stored in the row view's tag.
     */
    public class ViewHolder {
        private ImageView image;
        private TextView title;
        private TextView name;

    }

}
