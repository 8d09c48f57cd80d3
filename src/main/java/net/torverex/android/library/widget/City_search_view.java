/*
 * Each edit of the field trims the text. Empty text hides the result list; otherwise a lookup runs
 * on an AsyncTask through SpotManager.getcolumn and fills names with the names found. Tapping a
 * result finds the row of the host activity's list_view whose City has that name and clicks it
 * there, so picking here and picking the list row run the same handler. The view assumes its
 * context is the Activity that holds list_view.
 */
package net.torverex.android.library.widget;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenmeto.jni.vsapiColumn;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.R;
import net.torverex.android.library.entity.City;
import net.torverex.android.library.logic.SpotManager;

/**
 * The search field of the city list (layout searchview): typing lists the cities whose names hold
 * the text; a pick is the same as picking that city's row of the list below.
 */
public class City_search_view extends LinearLayout {

	private EditText edit;
	private ListView results;
	/**
	 * Backs the adapter; it changes only on the main thread, and each change is followed by
	 * notifyDataSetChanged.
	 */
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	public City_search_view(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.searchview, this);
		edit = (EditText) findViewById(R.id.search_edit);
		results = (ListView) findViewById(R.id.search_listView1);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names);
		results.setAdapter(adapter);
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed, so spaces alone count as an empty search.
				search(s.toString().trim());
			}
		});
		results.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pick(names.get(position));
			}
		});
	}

	private void search(final String text) {
		if (text.length() == 0) {
			names.clear();
			adapter.notifyDataSetChanged();
			results.setVisibility(View.GONE);
			return;
		}
		// A new task starts on every change, and each one replaces the list when it finishes.
		new AsyncTask<Void, Void, List<String>>() {
			@Override
			protected List<String> doInBackground(Void... params) {
				List<String> found = new ArrayList<String>();
				// Runs off the main thread; only the typed text varies, and the other arguments
				// are fixed.
				for (vsapiColumn column : SpotManager.getcolumn(7882, 400, 1, "", text, "", 0))
					found.add(column.sName);
				return found;
			}

			@Override
			protected void onPostExecute(List<String> found) {
				// Refilled in place rather than reassigned, because the adapter holds this very
				// list.
				names.clear();
				names.addAll(found);
				adapter.notifyDataSetChanged();
				results.setVisibility(View.VISIBLE);
			}
		}.execute();
	}

	/**
	 * Clicks the row of the city list below that holds the city.
	 */
	private void pick(String name) {
		// Casts the context to Activity, so the view must sit in an Activity whose layout has
		// list_view.
		ListView list = (ListView) ((Activity) getContext()).findViewById(R.id.list_view);
		ListAdapter cities = list.getAdapter();
		for (int i = 0; cities != null && i < cities.getCount(); i++) {
			// Matches the name exactly and clicks only the first match. Rows that are not City are
			// skipped, and no match does nothing.
			if (cities.getItem(i) instanceof City && name.equals(((City) cities.getItem(i)).cityName)) {
				// A null view is passed, and the list's listener gets that row's position and id.
				list.performItemClick(null, i, cities.getItemId(i));
				return;
			}
		}
	}

	/**
	 * Back closes an open search first, then the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys return false, so the usual handling goes on.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return false;
		// Back with text or open results clears both and is consumed; only a Back with nothing
		// open finishes the activity.
		if (edit.getText().length() > 0 || results.getVisibility() == View.VISIBLE) {
			edit.setText("");
			results.setVisibility(View.GONE);
		} else {
			((Activity) getContext()).finish();
		}
		return true;
	}
}
