/*
 * Shows a fixed list of profile entries for one column, built from resources instead of fetched,
 * under a title passed in the intent. onCreate reads the title and column id from the intent and
 * inflates the layout. getNearSpots then builds one MyContent per entry of the attribute_id string
 * array in a background task and appends the results to the list that ProfileAdapter shows.
 */
package net.torverex.android.library;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.adapter.ProfileAdapter;
import net.torverex.android.library.entity.MyContent;
import net.torverex.android.library.logic.ProjectManager;
import net.torverex.android.library.widget.CustomProgressDialog;
import net.torverex.android.library.widget.TitleView;

/**
 * 城市简介
 */
public class CityProfileActivity extends BaseActivity implements
		View.OnClickListener {

	private List<MyContent> list; 
	private ProfileAdapter myAdapter;
	private View convertView;  
	private TitleView titleView;
	private int pageSize = 20; // 单页请求数 
	private LayoutInflater inflater;
	private ListView listView;    
	private CustomProgressDialog progressDialog;
	private String title_text; //活动标题
	private Context context;
	private int columnId;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// title_text must be read before findView, which puts it on the title bar, and findView
		// must run before setContentView because it inflates convertView.
		title_text = this.getIntent().getStringExtra("name_key");
		columnId = this.getIntent().getIntExtra("id_key", 7879);
		findView();
		setContentView(convertView);
		progressDialog = new CustomProgressDialog(this,
				R.style.CustomProgressDialog); 
		list = new ArrayList<MyContent>();
		myAdapter = new ProfileAdapter(this, list,InformationActivity.class);
		listView.setAdapter(myAdapter);
		// A cache color hint of 0 makes the list's cache color transparent, so the background
		// shows through while scrolling.
		listView.setCacheColorHint(0); 
		getNearSpots(1);
	}

	private void findView() {
		inflater = LayoutInflater.from(this);
		convertView = inflater.inflate(R.layout.citypat, null);
		titleView = (TitleView) convertView.findViewById(R.id.citypat_titleView);
		titleView.setMode(TitleView.TITLE_MODE);
		titleView.setText(title_text);
		titleView.setLeftButtonOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) convertView.findViewById(R.id.listView);  
	}

	public void getNearSpots(int page) {

		new AsyncTask<Integer, Integer, List<MyContent>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog.show(null);
			}

			@Override
			protected List<MyContent> doInBackground(Integer... params) {
				
				int nameArrayId = context.getResources().getIdentifier(
						"attribute_id", "array",
						context.getPackageName());
				String[] nameArray = context.getResources()
						.getStringArray(nameArrayId);
				

				int type_id = CityProfileActivity.this.getResources().getIdentifier("type_" + columnId, "string", CityProfileActivity.this.getPackageName());
				// The type comes from the string resource named type_ plus the column id, so
				// column 7879 reads type_7879, and its text must parse as an int. A missing
				// resource gives id 0, and getString then throws.
				int type = Integer.parseInt(CityProfileActivity.this.getResources().getString(type_id));
				List<MyContent> temp = new ArrayList<MyContent>();
				
				for (int i = 0; i < nameArray.length; i++) {
						MyContent content = new MyContent();
							// Each array entry has the form name/id/drawable: for A/12/icon the
							// name is A, the id 12 and the url the resource id of drawable icon as
							// decimal text, or 0 when no such drawable exists. An entry with fewer
							// than three parts or a non-numeric id throws.
							int imageId = context.getResources()
									.getIdentifier(
											nameArray[i].split("/")[2], "drawable",
											context.getPackageName());
							content.setUrl(imageId + "");
							content.setName(nameArray[i].split("/")[0]);
							content.setId(Integer.parseInt(nameArray[i].split("/")[1]));
							content.setType(type);
							// Every entry carries the current city's id from ProjectManager as its
							// content id.
							content.setContentId(ProjectManager.getMyCity().id);
							// Items are appended to the adapter's list on the UI thread. Each
							// call adds the whole array again.
							temp.add(content); 
				}
				
				return temp;
			}

			@Override
			protected void onPostExecute(List<MyContent> result) {
				super.onPostExecute(result);
				progressDialog.dismiss();
				list.addAll(result);
				myAdapter.notifyDataSetChanged();
				listView.invalidateViews();
				
			}
		}.execute(pageSize);

	}

	/**
	 * Finishes the activity when the clicked view's id is leftIcon; clicks on other views are
	 * ignored.
	 */
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.leftIcon) {
			finish();
		}
	}
	

}
