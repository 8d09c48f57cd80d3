/*
 * Holds a list set by setSiftData and shows each column's name in a reused row view; item ids are
 * column ids rather than positions.
 */
package net.torverex.android.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmeto.jni.vsapiColumn;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.R;

/**
 * The columns a sift dropdown offers, one name a row (layout sift_destination_item).
 */
public class Sift_destination_Adapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so getCount gives 0 before any data is set.
	 */
	private List<vsapiColumn> data = new ArrayList<vsapiColumn>();

	public Sift_destination_Adapter(Context context) {
		this.context = context;
	}

	public void setSiftData(List<vsapiColumn> data) {
		// The list is kept by reference and no notifyDataSetChanged is called here, so the caller
		// must notify after setting or changing it; null data makes getCount throw.
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return data.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.sift_destination_item, parent, false);
		((TextView) convertView.findViewById(R.id.list_item_tv)).setText(data.get(position).sName);
		return convertView;
	}
}
