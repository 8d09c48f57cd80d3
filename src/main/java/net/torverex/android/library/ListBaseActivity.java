/*
 * Shows a paged list of spots with a sift (filter) panel and a title bar. Each load goes through
 * getNearSpots, which shows the progress dialog and runs an AsyncTask. Its background step calls
 * SpotManager.getZone and posts the page to the main-thread handler as ADDSPOT, which appends it
 * to the spots list behind the adapter; onPostExecute then picks the status message and footer
 * text. setParameter stores the query and marks a reload that the next onResume runs, together
 * with the title and sift settings. Scrolling to the bottom advances page, while choosing a sift
 * column restarts at page 1.
 */
package net.torverex.android.library;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenmeto.jni.vsapiColumn;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.adapter.SpotsAdapter;
import net.torverex.android.library.entity.MyLocation;
import net.torverex.android.library.entity.Spot;
import net.torverex.android.library.logic.SpotManager;
import net.torverex.android.library.util.MyHandler;
import net.torverex.android.library.util.ProjectConfig;
import net.torverex.android.library.widget.CustomProgressDialog;
import net.torverex.android.library.widget.ListBaseActivityInterface;
import net.torverex.android.library.widget.MyListView;
import net.torverex.android.library.widget.SiftView;
import net.torverex.android.library.widget.TitleView;
import net.torverex.android.library.widget.TitleViewInterface;

public class ListBaseActivity extends BaseActivity implements ListBaseActivityInterface,View.OnTouchListener{
	/**
	 * !!!!!!!!!!!!---------此类是BaseActivity的子类---------!!!!!!!!!!!!
	 * 
	 * 
	 * 
	 * ### 此类实现了list列表和排序页面
	 */
	private View _view;
	private SpotsAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * Search radius passed to getZone, used only when neither a city nor a keyword is set.
	 */
	private int _dis = 15000;
	/**
	 * page is 1-based and resets to 1 on every new query or sift change.
	 */
	private int pagesize = 20, page = 1, sort = 1, siftColumnId = 0;
	/**
	 * Column and product of the last finished load, compared with the current ones to tell whether
	 * the filter changed since then.
	 */
	private int _columnid,_product;
	private CustomProgressDialog progressDialog;
	/**
	 * Slot 0 holds the sift column, slot 1 the id and slot 2 the city id from setParameter;
	 * getZone receives the whole array.
	 */
	private int[] columnid = new int[3];
	private int product = -1;
	private String keyword = "";
	private String title_text = "";
	public View convertView;
	private int leftBackId = 0;
	private int rightBackId = 0;
	private String leftText = "";
	private String rightText = "";
	private View.OnClickListener leftListener, rightListener;
	private MyLocation myLocation;
	private boolean isSiftRefresh = false;
	private MyHandler myHandler;
	private SiftView siftView;
	private MyListView listView;
	private List<Spot> spots;
	private TitleView title_view;
	private TextView toast_textView;

	/**
	 * Title bar mode applied in onResume when the around tab is not active.
	 */
	private int Mode = 1;
	public boolean isShowDis = false;
	public static final int SIFT_VIEW_HIDE = 0;
	public static final int ADDSPOT = 0X00000002;
	private String footText = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.siftColumnId = getIntent().getIntExtra("id_key", 7851);
		findView();
		myHandler = new MyHandler(this);
		footText = this.getResources().getString(R.string.footer_spot_text);
		// The list calls back here when scrolled to its end and when it needs the footer text,
		// which onPostExecute keeps updating.
		listView.setState(new MyListView.MyListViewState() {
			@Override
			public void setOnScrollBottom() {
				// The next page is only requested once something is listed. page advances before
				// the request and is not rolled back if the request fails.
				if (!TabsActivity.isCompetitiveProduct && spots.size()!=0) {
					page = page + 1;
					getNearSpots(page);
				}
			}
			@Override
			public String setFootText() {
				return footText;
			}

		});
		spots = new ArrayList<Spot>();
		adapter = new SpotsAdapter(this, spots,true);
		listView.setAdapter(adapter);
		progressDialog = new CustomProgressDialog(this,
				R.style.CustomProgressDialog);
		setContentView(convertView);
		
		// Any touch on the list closes the sift panel; see onTouch.
		listView.setOnTouchListener(this);
	}
	

	@Override
	public void onResume() {
		super.onResume();
		progressDialog.dismiss();
		// The competitive-product case and the default case both pass -1.
		if (TabsActivity.isAround) {
			siftView.setIndexById(0);
		} else if (TabsActivity.isCompetitiveProduct) {
			siftView.setIndexById(-1);
		} else {
			siftView.setIndexById(-1);
		}
		siftView.setColumnId(siftColumnId);
		siftView.setMode(1, new SiftView.SiftViewOnChangeListener() {
			@Override
			public void notifyOnChange(vsapiColumn aColumn) {
				// A feed column selects the product; any other column replaces the sift column in
				// slot 0.
				if (aColumn.bFeed) {
					product = aColumn.id;
					// The title only follows the chosen column in the default sift type, and there
					// only when products are not shown in the around tab.
					if((ProjectConfig.show_product && TabsActivity.isAround) || !ProjectConfig.sift_type_default.equals(ProjectConfig.sift_type)){
						
					}else{
						title_view.setText(aColumn.sName);
						title_text = aColumn.sName;
					}
				} else {
					columnid[0] = aColumn.id;
				}
				page = 1;
				getNearSpots(page);
				if(ProjectConfig.sift_type_default.equals(ProjectConfig.sift_type)){
					setSiftViewVis(false);
				}
			}
		});
		if (TabsActivity.isAround) {
			title_view.setMode(TitleView.LAR_MODE);
		} else {
			title_view.setMode(Mode);
		}
		siftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		title_view.setText(title_text);
		// In the default sift type the panel starts hidden and the title button toggles it, except
		// in the competitive-product tab, where no toggle is attached.
		if(ProjectConfig.sift_type_default.equals(ProjectConfig.sift_type)){
			siftView.setVisibility(View.GONE);
			_view.setVisibility(View.GONE);
			if (!TabsActivity.isCompetitiveProduct){
				title_view.setOnSiftListener(new TitleViewInterface.OnSiftListener() {
					@Override
					public void OnClick(int id) {
						/** 如果sift是隐藏的*/
						if(siftView.getVisibility()==View.GONE){
							setSiftViewVis(true);					
						}else{
						/** 如果sift是显示的*/
							setSiftViewVis(false);
						}
					}
				});
			}		
		}else{
			siftView.setVisibility(View.VISIBLE);
		}
		setTitleView();
		// Runs the reload requested by setParameter exactly once.
		if (isSiftRefresh) {
			siftView.setRefresh();
			isSiftRefresh = false;
			getNearSpots(page);
		}
		
	}
	
	
	/**
	 * Only values that were set are applied: an empty text, a zero background id or a null
	 * listener leaves that side of the title bar unchanged.
	 */
	public void setTitleView() {
		if (leftBackId != 0) {
			title_view.setLeftBackGround(leftBackId);
		}
		if (rightBackId != 0) {
			title_view.setRightBackGround(rightBackId);
		}
		if (!leftText.equals("")) {
			title_view.setLeftText(leftText);
		}
		if (!rightText.equals("")) {
			title_view.setRightText(rightText);
		}
		if (leftListener != null) {
			title_view.setLeftButtonOnClickListener(leftListener);
		}
		if (rightListener != null) {
			title_view.setRightButtonOnClickListener(rightListener);
		}
	}

	private void findView() {
		inflater = LayoutInflater.from(this);
		convertView = inflater.inflate(R.layout.main, null);
		siftView = (SiftView) convertView.findViewById(R.id.siftView1);
		listView = (MyListView) convertView.findViewById(R.id.ListView);
		title_view = (TitleView) convertView.findViewById(R.id.list_title);
		toast_textView = (TextView) convertView.findViewById(R.id.listbase_toast);
		_view = convertView.findViewById(R.id.view);
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event to the list, so it still scrolls.
		setSiftViewVis(false);
		return false;
	}
	
	
	private void getNearSpots(final int p) {
		// A dialog that is already open only gets its message updated instead of being shown
		// again.
		if (progressDialog.isShowing()) {
			progressDialog.setMessage();
		} else if (TabsActivity.isDestination) {
			progressDialog.show(this.getResources().getString(R.string.destion_messge));
		}else {
			progressDialog.show(null);
		}
		task = 
			new AsyncTask<String, String, Integer>() {
				private int distance = 0;
				@Override
				protected void onPreExecute() {
					// Clears on the first page or when the filter changed since the last finished
					// load. For example, if the sift column is now 3 and _columnid is still 0, the
					// list is emptied even for page 2.
					if (p == 1 || (columnid[0]) != (_columnid) || product != _product) {
						spots.clear();
						adapter.notifyDataSetChanged();
						listView.invalidateViews();
					}
					super.onPreExecute();
				}

				@Override
				protected Integer doInBackground(String... params) {
					int iResult = -1;
					List<Spot> tempSpot = new ArrayList<Spot>();
					double[] location;
					// myLocation is dereferenced here, so setParameter must have run first. With
					// no city and no keyword the search centres on myLocation within _dis;
					// otherwise the coordinates are zero and distance stays 0.
					if (columnid[2] == 0 && keyword.equals("")) {
						location = new double[] { myLocation.getLongitude(),myLocation.getLatitude(), 0, 0 };
						distance = _dis;
					} else {
						location = new double[] { 0, 0, 0, 0 };
					}
					// Pages are 1-based here but 0-based for SpotManager, so page = 1 requests
					// index 0.
					iResult = SpotManager.getZone(keyword, columnid, 0,
							myLocation, location, distance, p - 1, pagesize,
							product, sort, tempSpot);
					// The page is appended on the main thread through the handler. It is queued
					// before the task returns, so it reaches the main thread ahead of
					// onPostExecute.
					handler.sendMessage(handler.obtainMessage(ADDSPOT, tempSpot));
					return Integer.valueOf(iResult);
				}

				protected void onPostExecute(Integer result) {
					super.onPostExecute(result);
					// A zero result means nothing more was returned: message 4 with a keyword, 5
					// when earlier pages exist, and 1 when the list is empty. A negative result
					// gives -7, and a positive one shows no message.
					if (result == 0 && !keyword.equals(""))
						myHandler.sendMess(4);
					else if (result == 0 && keyword.equals("") && spots.size()>0)
						myHandler.sendMess(5);
					else if (result < 0)
						myHandler.sendMess(-7);
					else if(result==0 && keyword.equals("") && spots.size()==0){
						// For destinations, the empty-list toast also appears and is hidden
						// toast_time ms later by the handler.
						myHandler.sendMess(1);
						if(TabsActivity.isDestination){
							toast_textView.setVisibility(View.VISIBLE);
							handler.sendEmptyMessageDelayed(toast_diss, toast_time);
						}
					}
					// The footer says there is nothing farther when the list has items and no
					// spots when it is empty; any other result keeps the normal footer.
					if(result == 0 && spots.size()>0){
						footText = getResources().getString(R.string.no_farther);
					}else if(result == 0){
						footText = getResources().getString(R.string.no_spot);
					}else{
						footText = getResources().getString(R.string.footer_spot_text);	
					}
					progressDialog.dismiss();
					adapter.notifyDataSetChanged();
					listView.invalidateViews();
					// A positive result on the first page scrolls to the top. Otherwise, a filter
					// change clears what an older page left behind.
					if (result > 0) {
						if (p == 1)
							listView.setSelection(0);
					} else {
						if (columnid[0] != _columnid || product != _product) {
							spots.clear();
							adapter.notifyDataSetChanged();
							listView.invalidateViews();
						}
					}
					// Records the filter this load used, for the next comparison.
					_columnid = columnid[0];
					_product = product;
					listView.setFootVisibility();
				}
			};
		task.execute("");
	}

	public static final int toast_diss = 1;
	public static final int toast_time = 2000;
	/**
	 * Runs on the main thread: toast_diss (1) hides the toast and ADDSPOT (2) appends a fetched
	 * page, ignoring a null or empty one.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == toast_diss) {
				if (toast_textView != null) {
					toast_textView.setVisibility(View.GONE);
				}
			}else if(msg.what == ADDSPOT){
				if(msg.obj != null){
					List<Spot> tempList = (List<Spot>) msg.obj;
					if(tempList.size() > 0){
						spots.addAll(tempList);
					}
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. In the default sift type it first closes an open panel; then,
		// like in the other type, it shows the exit dialog through the base class when enabled, or
		// finishes when the panel is hidden.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(ProjectConfig.sift_type_default.equals(ProjectConfig.sift_type)){
				if (siftView.getVisibility() == View.VISIBLE) {
					siftView.setVisibility(View.GONE);
				}else {
					if (super.getEnableExitDialog()) {
						super.onKeyDown(keyCode, event);
					} else {
						if (siftView.getVisibility() == View.GONE) {
							finish();
						} else {
							siftView.onKeyDown(keyCode, event);
						}
					}
				}			
			}else{
				if (super.getEnableExitDialog()) {
					super.onKeyDown(keyCode, event);
				} else {
					if (siftView.getVisibility() == View.GONE) {
						finish();
					} else {
						siftView.onKeyDown(keyCode, event);
					}
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	AsyncTask<String, String, Integer> task;

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissed here and in onDestroy so the dialog does not stay up without the activity in
		// the foreground.
		progressDialog.dismiss();
	}
	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.w("OnDestroy", "Call OnDestroy");
		progressDialog.dismiss();
	}

	/**
	 * Both non-search branches re-attach the adapter so rows are rebuilt in the new layout, then
	 * restore the first visible position. search reloads page 1 whatever isBigPhoto is.
	 */
	public void set(boolean isBigPhoto, boolean search) {
		if (isBigPhoto == false && search == false) {
			int i = listView.getFirstVisiblePosition();
			listView.removeAllViewsInLayout();
			listView.setAdapter(adapter);
			adapter.setFlag(isBigPhoto, spots);
			listView.setSelection(i);
			adapter.notifyDataSetChanged();
			listView.invalidate();
		} else if (isBigPhoto == true && search == false) {

			int i = listView.getFirstVisiblePosition();
			listView.removeAllViewsInLayout();
			listView.setAdapter(adapter);
			adapter.setFlag(isBigPhoto, spots);
			listView.setSelection(i);
			adapter.notifyDataSetChanged();
			listView.invalidate();
		} else if (search) {
			page = 1;
			getNearSpots(page);
		}
	}

	public void setParameter(String keyword, int id, int product, int aisort,
			MyLocation myLocation, int cityId) {

		this.keyword = keyword;
		columnid[1] = id;
		this.product = product;
		// Setting _product and _columnid to the new values keeps the first load from counting as a
		// filter change.
		_product = product;
		sort = aisort;
		this.myLocation = myLocation;
		columnid[2] = cityId;
		columnid[0] = 0;
		// The reload is deferred to the next onResume, which fetches page (now 1) once and then
		// clears the flag.
		isSiftRefresh = true;
		page = 1;
		_columnid = columnid[0];
		// The null check allows this method to be called before onCreate has created the list.
		if (spots != null && spots.size() > 0) {
			spots.clear();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only Mode 0 has an effect, hiding the sift panel and the divider view; the value is not
	 * stored in the Mode field.
	 */
	public void setWidgetState(int Mode) {
		if (Mode == 0) {
			convertView.findViewById(R.id.siftView1).setVisibility(View.GONE);
			convertView.findViewById(R.id.view).setVisibility(View.GONE);
		}
	}

	/**
	 * title_view is null before onCreate; onResume reapplies title_text in that case.
	 */
	public void setTitle(String text) {
		title_text = text;
		if (title_view != null) {
			title_view.setText(text);
		}
	}

	public void setLeftParameter(View.OnClickListener Listener, String text,
			int backGroundID) {
		this.leftListener = Listener;
		this.leftText = text;
		this.leftBackId = backGroundID;
	}

	public void setRightParameter(View.OnClickListener Listener, String text,
			int backGroundID) {
		this.rightText = text;
		this.rightBackId = backGroundID;
		rightListener = Listener;
	}

	public void setMode(int Mode) {
		this.Mode = Mode;
	}
	
	
	public void setSiftViewVis(boolean flag) {
		// Outside the default sift type, flag is ignored and the panel handles the change itself.
		// Inside it, hiding also hides the divider view but showing leaves the divider as it was.
		if (!ProjectConfig.sift_type_default.equals(ProjectConfig.sift_type)) {
			siftView.onScroll();
		} else {
			siftView.setOnClick();
			if(!flag){
				siftView.setVisibility(View.GONE);
				_view.setVisibility(View.GONE);
			}else{
				siftView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public static final String TAG="ListBaseActivity";
}
