/*
 * Shows a city picker: a list led by ProjectManager's local city, then hot cities, then all
 * cities, with a letter bar that jumps to a section. onCreate starts a task that waits for the
 * local city and puts it at the top, and CityTask, which loads both city columns from SpotManager
 * and appends them to the shared data list. Each of them rebuilds the CityListAdapter over the
 * same data and alphaIndexer. Tapping a row runs GetLocTask, which looks up coordinates for the
 * chosen city, stores it as ProjectManager's current city and closes the screen. One progress
 * dialog is shared by the loading and selection steps.
 */
package net.torverex.android.library;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeto.jni.vsapiColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.torverex.android.library.adapter.CityListAdapter;
import net.torverex.android.library.entity.City;
import net.torverex.android.library.entity.MyContent;
import net.torverex.android.library.logic.ProjectManager;
import net.torverex.android.library.logic.SpotManager;
import net.torverex.android.library.util.GB2Alpha;
import net.torverex.android.library.util.ProjectConfig;
import net.torverex.android.library.widget.City_search_view;
import net.torverex.android.library.widget.CustomProgressDialog;
import net.torverex.android.library.widget.MyLetterListView;
import net.torverex.android.library.widget.TitleView;

public class CityListActivity extends BaseActivity {
	public static final String TAG = "CityListActivity";
    private ListView cityListView;
    private TextView overlay;
    /**
     * Letter-to-position map. Nothing in this class writes it; it is handed to every
     * CityListAdapter built here and read by the letter bar listener.
     */
    private HashMap<String,Integer> alphaIndexer;
    private MyLetterListView letterListView;
    private OverlayThread overlayThread;
    private Handler handler;
    private GB2Alpha gb2A;
    private CityListAdapter adapter;
    private List<City> data;
    public CustomProgressDialog dialog;
    private City_search_view search_view;
    public static DisplayMetrics displayMetrics;
    private TitleView titleView;
    public static CityListActivity activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.citylist);    
        activity = this;
        search_view = (City_search_view)findViewById(R.id.citysearchview1);
		titleView = (TitleView)findViewById(R.id.list_title);
		titleView.setText("目的地");
		titleView.setLeftBackGround(R.drawable.btn_title_back);
		titleView.setLeftButtonOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog = new CustomProgressDialog(this,
				R.style.CustomProgressDialog);
		// Stays up until CityTask finishes, which hides it whether or not any city was loaded.
		dialog.show("");
        cityListView = (ListView)findViewById(R.id.list_view);
        overlay = (TextView)findViewById(R.id.overlay);
		displayMetrics = new DisplayMetrics();
		CityListActivity.this.getWindowManager().getDefaultDisplay().getMetrics(
				displayMetrics);
        letterListView = (MyLetterListView)findViewById(R.id.MyLetterListView01);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());

		alphaIndexer = new HashMap<String, Integer>();
		overlayThread = new OverlayThread();
		handler = new Handler();
		gb2A = new GB2Alpha();
		data = new ArrayList<City>();
		// Polls every 500 ms until ProjectManager has a local city, with no time limit, so it
		// keeps running for as long as the local city stays null.
		new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... params) {
				while(ProjectManager.getLocalCity() == null) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A local city without a name is left out. Inserting at index 0 keeps it first
				// even if CityTask has already appended its cities, and the letter label is set on
				// the shared local city object itself.
				if(ProjectManager.getLocalCity().cityName != null){
					City myCity = ProjectManager.getLocalCity();
					myCity.letter = "我所在的城市";
					data.add(0,myCity);
            	   adapter = new CityListAdapter(CityListActivity.this,data,alphaIndexer);
            	   cityListView.setAdapter(adapter);
				}
			}

		}.execute("");
	
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> adapter, View view, int position,long id) {
            	   // GetLocTask gets the City object held in data, so the coordinates it finds are
            	   // written onto that list entry.
            	   new GetLocTask().execute(data.get(position));
               }
        });
		new CityTask().execute(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
    	// Only the back key is forwarded to the search view, and returning true consumes every
    	// key, so back never reaches the default handling that would finish the activity.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		search_view.onKeyDown(keyCode, event);
    	}
    	return true;
    }
    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener{
    	
		@Override
		public void onTouchingLetterChanged(String letter) {
			// A letter with an entry in alphaIndexer scrolls to that position. The two-space entry
			// instead selects position 1, which is the first hot city when the local city row sits
			// at position 0.
			if(CityListActivity.this.alphaIndexer.get(letter) != null){
				int position = alphaIndexer.get(letter);
        	   CityListActivity.this.cityListView.setSelection(position);
        	   overlay.setText(letter);
        	   overlay.setVisibility(View.VISIBLE);
        	   // Removing the pending hide first restarts the 1500 ms timer, so during a quick
        	   // swipe the overlay hides 1.5 s after the last letter rather than the first.
        	   handler.removeCallbacks(overlayThread);
        	   handler.postDelayed(overlayThread, 1500);
			}else if("  ".equals(letter)){
				int position = 1;
				cityListView.setSelection(position);
          	    overlay.setText("热点城市");
          	    overlay.setVisibility(View.VISIBLE);
          	    handler.removeCallbacks(overlayThread);
          	    handler.postDelayed(overlayThread, 1500);
			}
		}
    	
    }
    
    private class OverlayThread implements Runnable{
    	@Override
        public void run() {
        	overlay.setVisibility(View.GONE);
        }
    }
 
    
    /**
     * Builds City rows off the UI thread into its own list and appends them to data only in
     * onPostExecute, so the adapter's list is changed on the UI thread.
     */
    private class CityTask extends AsyncTask<Integer, Integer, Integer>{

    	List<City> list = new ArrayList<City>();
		@Override
		protected Integer doInBackground(Integer... params) {
				
			// Every entry of this first column is grouped under the hot-city label instead of by
			// initial letter.
			List<vsapiColumn> hotCities = SpotManager.getcolumn(8394, 400, 1, "", "", "", 0);
			
			for(vsapiColumn aColumn : hotCities) {
				City city = new City();
				city.id = aColumn.id;
				city.contentId = aColumn.uContentID;
				city.cityName = aColumn.sName;
				city.sWeather = aColumn.sWeather;
				city.zoneCount = aColumn.iContents;
				city.letter = "热点城市";
				list.add(city);
			}
			List<vsapiColumn> cities = SpotManager.getcolumn(7882, 400, 1, "", "", "", 0);
			
			for(vsapiColumn aColumn : cities) {
				City city = new City();
				city.id = aColumn.id;
				city.contentId = aColumn.uContentID;
				city.cityName = aColumn.sName;
				city.sWeather = aColumn.sWeather;
				city.zoneCount = aColumn.iContents;
				// Other cities are grouped by the letter GB2Alpha derives from the city name.
				city.letter = gb2A.String2Alpha(city.cityName);
				list.add(city);
				// Reads getLocalCity() for every entry, so the local city must already be set. A
				// name match copies zone count, id and content id onto the local city object,
				// which may already be row 0 of data.
				if(city.cityName.equals(ProjectManager.getLocalCity().cityName)){
					ProjectManager.getLocalCity().zoneCount = city.zoneCount;
					ProjectManager.getLocalCity().id = city.id;
					ProjectManager.getLocalCity().contentId = city.contentId;
				}
			}

			// Returns the row count; with 0, onPostExecute leaves data and the adapter as they
			// are.
			return list.size();
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(result > 0){
				data.addAll(list);
	           adapter = new CityListAdapter(CityListActivity.this,data,alphaIndexer);
	           cityListView.setAdapter(adapter);
	           cityListView.postInvalidate();
			}
			dialog.hide();

		}
    	
    }
    
    /**
     * Resolves the tapped city's position. Only a city whose id differs from ProjectManager's
     * current city is looked up; picking the current city returns null.
     */
    private class GetLocTask extends AsyncTask<City, Integer, City> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show("");
		}
		
		@Override
		protected City doInBackground(City... params) {

			City city = null;
			if(params[0].id != ProjectManager.getMyCity().id) {
				// Takes the first content item under the city's content id as the city's position;
				// with no items, lat and lon keep their previous values.
				List<MyContent> mycontent = SpotManager.getTrList(0, 0, params[0].contentId, 10, 0, "", 0, true);
				if(mycontent.size() != 0) {
					params[0].lat = mycontent.get(0).getlatitude();
					params[0].lon = mycontent.get(0).getlongitude();
				}
				city = params[0];
			}
			return city;
		}
		
		@Override
		protected void onPostExecute(City result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if(result != null) {
				// Zero for both coordinates counts as a failed lookup: a network error toast
				// appears and the picker stays open so another city can be chosen.
				if(result.lat == 0 && result.lon == 0) {
					Toast.makeText(CityListActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
				}
				else {
					// The city becomes ProjectManager's current city. DestinationListActivity
					// opens only when ProjectConfig.city_choose is set, and the picker closes
					// either way.
					ProjectManager.setMyCity(result);
					if(ProjectConfig.city_choose) {
						startActivity(new Intent(CityListActivity.this, DestinationListActivity.class));
					}

					finish();
				}
			}
			else {
				// Picking the city that is already current changes nothing and just closes the
				// picker, opening DestinationListActivity first when city_choose is set.
				if(ProjectConfig.city_choose) {
					startActivity(new Intent(CityListActivity.this,DestinationListActivity.class));
				}
				finish();
			}
		}
    }

}
