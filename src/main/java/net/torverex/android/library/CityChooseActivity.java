/*
 * On create the list is bound to an empty cities list. A background task then turns the child
 * columns of 7882 into City objects, and the UI thread adds them. A tap hands the city to choose,
 * which fetches its contents off the UI thread and copies the first one's position into the city.
 * It then stores the city with ProjectManager as the current one and opens
 * DestinationListActivity.
 */
package net.torverex.android.library;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeto.jni.vsapiColumn;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.entity.City;
import net.torverex.android.library.entity.MyContent;
import net.torverex.android.library.logic.ProjectManager;
import net.torverex.android.library.logic.SpotManager;
import net.torverex.android.library.widget.TitleView;

/**
 * The destination tab of a build that chooses its city first (city_choose; layouts city_choose,
 * city_choose_item): the cities, and a pick makes one the destination and shows its zones.
 */
public class CityChooseActivity extends BaseActivity {

	/**
	 * The adapter's backing list, changed only on the UI thread (in onPostExecute); the loading
	 * task builds its own list and hands it over.
	 */
	private final List<City> cities = new ArrayList<City>();
	private ArrayAdapter<City> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableExitDialog();
		setContentView(R.layout.city_choose);
		TitleView title_view = (TitleView) findViewById(R.id.city_choose_titleView);
		title_view.setText("目的地");
		ListView list = (ListView) findViewById(R.id.listView);
		// getView sets the name itself because ArrayAdapter would otherwise show City.toString,
		// which adds the id and coordinates.
		adapter = new ArrayAdapter<City>(this, R.layout.city_choose_item, R.id.name, cities) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				((TextView) view.findViewById(R.id.name)).setText(getItem(position).cityName);
				return view;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(cities.get(position));
			}
		});
		new AsyncTask<Void, Void, List<City>>() {
			@Override
			protected List<City> doInBackground(Void... params) {
				List<City> found = new ArrayList<City>();
				// Same column query the weather screen makes, here with no name filter; each
				// column becomes a City at 0,0 whose zone count is iContents.
				for (vsapiColumn column : SpotManager.getcolumn(7882, 400, 1, "", "", "", 0)) {
					City city = new City(column.id, 0, 0, column.sName, column.iContents);
					city.contentId = column.uContentID;
					city.sWeather = column.sWeather;
					found.add(city);
				}
				return found;
			}

			@Override
			protected void onPostExecute(List<City> found) {
				cities.addAll(found);
				adapter.notifyDataSetChanged();
			}
		}.execute();
	}

	/**
	 * The city's centre is its first POI's position; a city without one stays unchosen.
	 */
	private void choose(final City city) {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				// Only the first content returned is used for the city's position.
				List<MyContent> contents = SpotManager.getTrList(0, 0, city.contentId, 10, 0, "", 0, true);
				if (contents.isEmpty())
					return false;
				// The position is written into the same City object that cities holds, so a later
				// tap on that row starts from these coordinates.
				city.lat = contents.get(0).getlatitude();
				city.lon = contents.get(0).getlongitude();
				return true;
			}

			@Override
			protected void onPostExecute(Boolean found) {
				// An empty content list also gets the network_error toast, and then the city is
				// neither stored nor opened.
				if (!found) {
					Toast.makeText(CityChooseActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
					return;
				}
				ProjectManager.setMyCity(city);
				startActivity(new Intent(CityChooseActivity.this, DestinationListActivity.class));
			}
		}.execute();
	}
}
