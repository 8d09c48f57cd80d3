/*
 * Shows MyContent items as guide rows with name, type label, distance, a rating bar driven by the
 * hot value and a preview image loaded through the inherited MyBaseAdapter.setImage. Clicking
 * opens the activity class passed to the constructor, with the content fields and the parent
 * column id fixed at construction. The context must be an Activity, which is cast in the
 * constructor.
 */
package net.torverex.android.library.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import net.torverex.android.library.R;
import net.torverex.android.library.entity.MyContent;

public class TrAdapter extends MyBaseAdapter {

    private Context context = null;
    private List<MyContent> list;
    private LayoutInflater myInflater;
    private Activity activity;
    Class actClass;

    /**
     * Sent unchanged as "parent_column" with every click intent.
     */
    private int parent_column;

    public TrAdapter(Context context, List<MyContent> vsapiContent,
                     Class swipeActivity, int parent_columnid) {
        this.context = context;
        this.list = vsapiContent;
        this.parent_column = parent_columnid;
        myInflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyContent vaContent = list.get(position);

        // Inflate and look up children only for a new view; recycled views reuse the holder in
        // their tag.
        if (convertView == null) {

            ViewHolder t_holder = new ViewHolder();
            convertView = myInflater.inflate(R.layout.cg_guide_list_item, null);
            t_holder.image = (ImageView) convertView
                    .findViewById(R.id.previewIcon);
            t_holder.distance = (TextView) convertView
                    .findViewById(R.id.distanceText);

            t_holder.name = (TextView) convertView.findViewById(R.id.titleText);
            t_holder.scoreBar = (RatingBar) convertView
                    .findViewById(R.id.markRatingBar);
            t_holder.label = (TextView) convertView
                    .findViewById(R.id.typeText);

            convertView.setTag(t_holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.name.setText(vaContent.getName());
        holder.label.setText(vaContent.getLabel());
        // -1 marks an unknown distance and shows "N/A". Other values truncate to one decimal: 2.96
        // gives 29, then 2.9, shown as "2.9KM". Unlike SpotsAdapter, 0 shows "0.0KM".
        String distanceText = vaContent.getDistance() != -1 ? (double) ((int) (vaContent.getDistance() * 10)) / 10 + "KM" : "N/A";
        holder.distance.setText(distanceText);
        holder.scoreBar.setRating(vaContent.getHot());
        String url = vaContent.getUrl();
        // Needs the window view tagged "MyListView" that the inherited setImage looks up.
        setImage(url, activity, holder.image, position);
        // Replaced on each bind so a recycled row opens the item it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(context, actClass);
                it.putExtra("name", vaContent.getName());
                it.putExtra("id", vaContent.getId());
                it.putExtra("parent_column", parent_column);
                it.putExtra("type", vaContent.getType());
                it.putExtra("ContentId", vaContent.getContentId());
                it.putExtra("latitude", vaContent.getlatitude());
                it.putExtra("longitude", vaContent.getlongitude());
                it.putExtra("address", vaContent.getAddress());
                // The same hot value shown on the rating bar is passed as "score".
                it.putExtra("score", vaContent.getHot());
                context.startActivity(it);
            }
        });

        return convertView;
    }

    /**
     * Cached child views of one row, stored in the row view's tag.
     */
    public class ViewHolder {
        private ImageView image;
        private TextView label;
        private TextView distance;
        private TextView name;
        private RatingBar scoreBar;
    }
}
