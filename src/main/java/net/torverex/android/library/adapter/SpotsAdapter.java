/*
 * Extends MyBaseAdapter to show Spot rows with name, distance, address, tag label, a price block
 * and an image, in a small-icon or large-image layout chosen by photoflag. The hosting context
 * must be a ListBaseActivity, whose isShowDis field controls distance display. Images go through
 * the inherited setImage, so the window must hold the view tagged "MyListView". Clicking a row
 * opens ZoneInfoActivity with spot fields under the public key constants, followed by a slide
 * transition.
 */
package net.torverex.android.library.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.ListBaseActivity;
import net.torverex.android.library.R;
import net.torverex.android.library.ZoneInfoActivity;
import net.torverex.android.library.entity.Spot;

public class SpotsAdapter extends MyBaseAdapter {
    /**
     * Extra keys used when building the ZoneInfoActivity intent in getView.
     */
    public final static String Name_Key = "name";
    public final static String Longitude_Key = "longitude";
    public final static String Latitude_Key = "latitude";
    public final static String Id_Key = "id";
    public final static String Address_Key = "address";
    public final static String ContentId_Key = "ContentId";


    private Context context = null;
    LayoutInflater myInflater;
    private ListBaseActivity activity;
    List<Spot> spots = new ArrayList<Spot>();

    /**
     * True selects listview_item_s with the icon url; false selects listview_item_b with the
     * larger image url. It also decides INVISIBLE or GONE for a hidden original price.
     */
    private boolean photoflag = false;


    public SpotsAdapter(Context myContext, List<Spot> spots, boolean flag) {
        this.myInflater = LayoutInflater.from(myContext);
        this.context = myContext;
        this.spots = spots;
        this.activity = (ListBaseActivity) myContext;
        this.photoflag = flag;
    }

    /**
     * Only the flag is stored; notifyDataSetChanged makes the list bind its rows again.
     */
    public void setFlag(boolean flag, List<Spot> spots) {
        this.photoflag = flag;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        ImageView image;
        TextView name;
        TextView distance, tag, address;
        private View lay_tag;
        private TextView tvCurrency;
        private View vContainerPrice;
        private TextView tvFavourablePrice;
        private TextView tvOriginalPrice;

    }

    @Override
    public int getCount() {
        return spots.size();
    }

    @Override
    public Object getItem(int position) {
        return spots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final Intent it;
        Spot spot = spots.get(position);
        if (spot == null) Log.e("TAG", "error");
        // A new view gets every child looked up once and its holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            if (photoflag) {
                convertView = myInflater.inflate(R.layout.listview_item_s, null);
            } else {
                convertView = myInflater.inflate(R.layout.listview_item_b, null);
            }
            holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.name = (TextView) convertView.findViewById(R.id.TextView_name);
            holder.distance = (TextView) convertView.findViewById(R.id.TextView_distance);
            holder.address = (TextView) convertView.findViewById(R.id.TextView_address);
            holder.tag = (TextView) convertView.findViewById(R.id.TextView_tag);
            holder.lay_tag = convertView.findViewById(R.id.lay_tag);
            holder.vContainerPrice = convertView.findViewById(R.id.container_price);
            holder.tvCurrency = (TextView) convertView.findViewById(R.id.tvCurrency);
            holder.tvFavourablePrice = (TextView) convertView.findViewById(R.id.favourable_price);
            holder.tvOriginalPrice = (TextView) convertView.findViewById(R.id.original_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty label hides the tag area. Otherwise commas become spaces, so "a,b,c" shows as
        // "a b c".
        if (spot.getLabel().equals("")) {
            holder.lay_tag.setVisibility(View.GONE);
        } else {
            holder.lay_tag.setVisibility(View.VISIBLE);
            String tagText = null;
            if (spot.getLabel().contains(",")) {
                tagText = spot.getLabel().replace(",", " ");
            } else {
                tagText = spot.getLabel();
            }
            holder.tag.setText(tagText);
        }

        holder = (ViewHolder) convertView.getTag();
        holder.name = (TextView) convertView.findViewById(R.id.TextView_name);
        holder.distance = (TextView) convertView.findViewById(R.id.TextView_distance);
        holder.address = (TextView) convertView.findViewById(R.id.TextView_address);
        convertView.setTag(holder);

        // Falls back to the area name when ab_name is empty.
        holder.name.setText(!spot.getab_name().equals("") ? spot.getab_name() : spot.getArea_name());
        // Truncates to one decimal: 3.47 becomes (int) 34.7 = 34, then 3.4, shown as "3.4KM".
        // Exactly 0 shows "N/A".
        holder.distance.setText(spot.getDistance() != 0 ? (int) (spot.getDistance() * 10) / 10.0 + "KM" : "N/A");
        // This hides the distance only; nothing in getView makes it visible again.
        if (!activity.isShowDis)
            holder.distance.setVisibility(View.GONE);
        holder.address.setText(spot.getAddress());

        // Three price cases. Original above 0 with favourable -1 shows the no-discount text and a
        // plain original price. Both above 0 shows the badge, the currency and a white favourable
        // price with the original struck through. Anything else, such as original 0, shows the
        // free text.
        if (spot.getOriginalPrice() > 0 && spot.getFavourablePrice() == -1) {
            holder.vContainerPrice.setBackgroundDrawable(null);
            holder.tvCurrency.setVisibility(View.GONE);
            holder.tvFavourablePrice.setText(R.string.no_favourable_price);
            holder.tvFavourablePrice.setTextColor(context.getResources().getColor(R.color.font_price));

            holder.tvOriginalPrice.setVisibility(View.VISIBLE);
            // setFlags replaces every paint flag, so setting anti-alias alone clears a
            // strike-through left by a recycled row of the discount case.
            holder.tvOriginalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            holder.tvOriginalPrice.setText(context.getResources().getString(R.string.original_ticket_price_head) + spot.getOriginalPrice());
        } else if (spot.getOriginalPrice() > 0 && spot.getFavourablePrice() > 0) {
            holder.vContainerPrice.setBackgroundResource(R.drawable.price_icon);
            holder.tvCurrency.setVisibility(View.VISIBLE);
            holder.tvFavourablePrice.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvFavourablePrice.setText(spot.getFavourablePrice() + "");

            holder.tvOriginalPrice.setVisibility(View.VISIBLE);
            // The strike-through marks the original price as replaced by the favourable one.
            holder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.tvOriginalPrice.setText(context.getResources().getString(R.string.original_ticket_price_head) + spot.getOriginalPrice());
        } else {
            holder.vContainerPrice.setBackgroundDrawable(null);
            holder.tvCurrency.setVisibility(View.GONE);
            // INVISIBLE keeps the space in the small layout, while GONE collapses it in the large
            // one.
            if (photoflag) {
                holder.tvOriginalPrice.setVisibility(View.INVISIBLE);
            } else {
                holder.tvOriginalPrice.setVisibility(View.GONE);
            }

            holder.tvFavourablePrice.setText(R.string.ticket_free);
            holder.tvFavourablePrice.setTextColor(context.getResources().getColor(R.color.font_price));
        }

        String pic_url;
        if (photoflag) {
            pic_url = spot.getIconUrl();
        } else {
            pic_url = spot.getImageUrl();
        }
        // Built at bind time from this row's spot and captured final by the click listener.
        it = new Intent(context, ZoneInfoActivity.class);
        it.putExtra(SpotsAdapter.Name_Key, spot.getab_name());
        it.putExtra(SpotsAdapter.Id_Key, spot.getId());
        it.putExtra(SpotsAdapter.ContentId_Key, spot.getContentId());
        it.putExtra(SpotsAdapter.Latitude_Key, spot.getC_latitude());
        it.putExtra(SpotsAdapter.Longitude_Key, spot.getC_longitude());
        it.putExtra(SpotsAdapter.Address_Key, spot.getAddress());

        // The ListBaseActivity is passed as the Activity for the window lookup and the loader.
        setImage(pic_url, activity, holder.image, position);


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(it);
                // Called right after startActivity so the slide animation applies to this
                // transition.
                activity.overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            }
        });
        return convertView;
    }

}
