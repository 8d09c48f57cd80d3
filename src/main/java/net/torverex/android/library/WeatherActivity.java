/*
 * The layout is built in code as a title bar over one padded text view. After the title is set, a
 * background task looks the current city up among the columns of 7882 and returns its weather
 * text. The UI thread then shows that text under the city name, or a no-data line when there is
 * none.
 */
package net.torverex.android.library;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmeto.jni.vsapiColumn;

import net.torverex.android.library.entity.City;
import net.torverex.android.library.logic.ProjectManager;
import net.torverex.android.library.logic.SpotManager;
import net.torverex.android.library.widget.TitleView;

/**
 * The home grid's weather item: the current city's weather (its column under 7882) under the
 * item's name (extra name_key).
 */
public class WeatherActivity extends BaseActivity {

	private TextView weather;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TitleView title_view = new TitleView(this, null);
		layout.addView(title_view);
		weather = new TextView(this);
		weather.setPadding(20, 20, 20, 20);
		layout.addView(weather);
		setContentView(layout);
		title_view.setMode(TitleView.TITLE_MODE);
		title_view.setText(getIntent().getStringExtra(MainActivity.Name_Key));
		title_view.setLeftBackGround(R.drawable.btn_title_back);
		title_view.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Read once on create, so the screen keeps this city even if the current city changes
		// while it is open.
		final City city = ProjectManager.getMyCity();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// The city's name is passed into the column query as well as used for matching
				// below.
				for (vsapiColumn column : SpotManager.getcolumn(7882, 400, 1, "", city.cityName, "", 0)) {
					// Matches by id or by exact name; the first matching column wins, and with no
					// match the task returns null.
					if (column.id == city.id || column.sName.equals(city.cityName))
						return column.sWeather;
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// A null or an empty weather string both show the no-data text.
				weather.setText(city.cityName + "\n"
						+ (result == null || result.length() == 0 ? "暂无天气信息" : result));
			}
		}.execute();
	}
}
