/*
 * Shows MyContent items as travel rows with an optional title, the item name in the date view,
 * body text and a photo loaded through the inherited setImage. Clicking a row opens
 * TravelContentActivity with only the content id.
 */
package net.torverex.android.library.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.torverex.android.library.R;
import net.torverex.android.library.TravelContentActivity;
import net.torverex.android.library.entity.MyContent;

public class TravelSubjectAdapter extends MyBaseAdapter {

	ComponentName component;
	private Context context = null;
	/**
	 * Shared across getView calls and reassigned on each call, so it holds whichever row was bound
	 * last.
	 */
	ViewHolder holder = null;
	private List<MyContent> list;
	private LayoutInflater myInflater;
	private Activity activity;

	public TravelSubjectAdapter(Context context,
			List<MyContent> vsapiContent) {
		this.context = context;
		this.list = vsapiContent;
		myInflater = LayoutInflater.from(context);
		activity = (Activity) context;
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

		// A new view gets its children looked up and the holder stored in its tag; a recycled view
		// supplies its holder.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = myInflater.inflate(R.layout.travel_list_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.travel_photo);
			holder.date = (TextView) convertView.findViewById(R.id.travel_date);
			holder.title = (TextView) convertView
					.findViewById(R.id.travel_name);
			holder.info = (TextView) convertView.findViewById(R.id.travel_info);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null or empty label hides the title. Visibility is set again otherwise because a
		// recycled row may still be hidden.
		if (vaContent.getLabel() != null && !vaContent.getLabel().equals("")) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(vaContent.getLabel());
		} else {
			holder.title.setVisibility(View.GONE);
		}
		holder.date.setText(vaContent.getName());
		holder.info.setText(vaContent.getBody());
		String url = vaContent.getUrl();
		// Needs the window view tagged "MyListView" that the inherited setImage looks up.
		setImage(url, activity, holder.image, position);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// activity and context are the same object, since the constructor casts the
				// context.
				Intent intent = new Intent(activity, TravelContentActivity.class);
				intent.putExtra("id", vaContent.getContentId());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public final class ViewHolder {
		public ImageView image;

		public TextView title;
		public TextView info;
		public TextView date;
	}
}
