/*
 * The constructor fills the caller's alphaIndexer map with each letter's first position, and
 * getView shows the letter header only on the first row of each run of equal letters. Both expect
 * the list sorted by letter; if it is not sorted, a letter gets several headers while the map
 * keeps only its first position.
 */
package net.torverex.android.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.torverex.android.library.R;
import net.torverex.android.library.entity.City;

/**
 * The city list's rows (layout citylist_item): a city and its weather, under a header wherever
 * the group letter changes. alphaIndexer gets each group's first position.
 */
public class CityListAdapter extends BaseAdapter {

	private Context context;
	private List<City> list;

	public CityListAdapter(Context context, List<City> list, HashMap<String, Integer> alphaIndexer) {
		this.context = context;
		this.list = list;
		// Cleared first, so the map reflects only this list; the caller passes the map in and
		// reads it once construction is done. Example: letters A, A, B give A→0 and B→2.
		alphaIndexer.clear();
		for (int i = 0; i < list.size(); i++) {
			if (!alphaIndexer.containsKey(list.get(i).letter))
				alphaIndexer.put(list.get(i).letter, i);
		}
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
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.citylist_item, parent, false);
		City city = list.get(position);
		TextView alpha = (TextView) convertView.findViewById(R.id.alpha);
		// Worked out for every row because a recycled view may still show the header of another
		// position.
		boolean first = position == 0 || !list.get(position - 1).letter.equals(city.letter);
		alpha.setText(city.letter);
		alpha.setVisibility(first ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.name)).setText(city.cityName);
		((TextView) convertView.findViewById(R.id.description)).setText(city.sWeather);
		return convertView;
	}
}
