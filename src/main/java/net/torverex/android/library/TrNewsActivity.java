/*
 * Shows a paged news list for one column, with a RadioGroup that switches between that column's
 * sub-columns. onCreate loads the default column, then a posted runnable fills the radio buttons
 * from SpotManager.getColumn and checks the first one. Checking a button fires the listener, which
 * stores that button's tagged id as columnId and reloads, so the list is fetched again for the
 * first sub-column. Each fetch runs SpotManager.getTravelSubject off the UI thread and appends the
 * results to the adapter's shared list.
 */
package net.torverex.android.library;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.fenmeto.jni.vsapiColumn;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.adapter.ProfileAdapter;
import net.torverex.android.library.entity.MyContent;
import net.torverex.android.library.logic.SpotManager;
import net.torverex.android.library.widget.CustomProgressDialog;
import net.torverex.android.library.widget.TitleView;

public class TrNewsActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
	private int columnId;// 栏目id
	private View convertView;
	private LayoutInflater inflater;
	private TitleView title;
	private String title_text;
	private ListView listView;
	private ProfileAdapter myAdapter;
	private CustomProgressDialog progressDialog;
	private List<MyContent> list;

	private int currentPage = 0;

	private int pageSize = 20;

	private RadioGroup radioGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title_text = getIntent().getStringExtra("name_key");
		// Falls back to column 8414 when the caller passes no id.
		columnId = getIntent().getIntExtra("id_key", 8414);

		findView();

		setContentView(convertView);

		list = new ArrayList<MyContent>();
		// The adapter holds this same list instance, so later clear and addAll calls change what
		// it shows in place.
		myAdapter = new ProfileAdapter(this, list, InformationActivity.class);

		listView.setAdapter(myAdapter);
		listView.setCacheColorHint(0);

		progressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		getNearSpots(1);
	}

	private void findView() {
		inflater = LayoutInflater.from(this);
		convertView = inflater.inflate(R.layout.citypat, null);

		title = (TitleView) convertView.findViewById(R.id.citypat_titleView);
		title.setText(title_text);

		title.setLeftButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TrNewsActivity.this.finish();
			}
		});

		radioGroup = (RadioGroup) convertView.findViewById(R.id.city_RadioGroup);
		radioGroup.setVisibility(View.VISIBLE);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each RadioButton's tag holds a column id set by setRadio, so the checked button
				// picks the column to fetch.
				columnId = (Integer) group.findViewById(checkedId).getTag();
				getNearSpots(1);
			}
		});

		// Posted rather than run directly, so setRadio runs after onCreate has created
		// progressDialog and the adapter, which the checked-change listener's getNearSpots needs.
		handler.post(setRadioRunnable);

		listView = (ListView) convertView.findViewById(R.id.listView);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		};
	};

	Runnable setRadioRunnable = new Runnable() {
		public void run() {
			setRadio();
		}
	};

	public void setRadio() {
		ArrayList<vsapiColumn> list = SpotManager.getColumn(columnId, 20, false,
				1, this);
		// Assumes the layout has at least as many RadioButton children as columns returned, since
		// each index is cast and written without a check.
		for (int i = 0; i < list.size(); i++) {
			RadioButton child = (RadioButton) radioGroup.getChildAt(i);
			child.setText(list.get(i).sName);
			child.setTag(list.get(i).id);
			if (i == 0) {
				// Checking the first button fires onCheckedChanged, which replaces columnId with
				// that button's id and reloads page 1.
				child.setChecked(true);
			}
		}
	}

	/**
	 * 查询资讯列表
	 */
	public void getNearSpots(final int page) {
		new AsyncTask<Integer, Integer, List<MyContent>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog.show(null);
			}

			@Override
			protected List<MyContent> doInBackground(Integer... params) {
				// The request always passes currentPage, which stays 0, with pageSize 20; the page
				// argument only decides clearing and scrolling.
				return SpotManager.getTravelSubject(columnId, currentPage, pageSize, 4);
			}

			@Override
			protected void onPostExecute(List<MyContent> result) {
				super.onPostExecute(result);
				progressDialog.dismiss();

				// Page 1 starts a fresh list, so the old items are removed before new ones are
				// appended.
				if (page == 1) {
					list.clear();
					myAdapter.notifyDataSetChanged();
					listView.invalidateViews();
				}

				if (result.size() > 0) {
					int type_id = getResources().getIdentifier("type_8414", "string",
							TrNewsActivity.this.getPackageName());
					// The string resource "type_8414" must hold an integer, or parseInt throws
					// here.
					int type = Integer.parseInt(getResources().getString(type_id));
					for (int i = 0; i < result.size(); i++) {
						result.get(i).setColumn(8414);
						result.get(i).setType(type);
					}
					list.addAll(result);
					myAdapter.notifyDataSetChanged();
					listView.invalidateViews();
					// Only a fresh first page jumps back to the top; later pages keep the scroll
					// position.
					if (page == 1) {
						listView.setSelection(0);
					}
				} else {
					// An empty result leaves the list as it was and only shows a toast.
					Toast toast = Toast.makeText(TrNewsActivity.this, "没有更多的资讯了", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}.execute(currentPage);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.leftIcon) {
			finish();
		}
	}

}
