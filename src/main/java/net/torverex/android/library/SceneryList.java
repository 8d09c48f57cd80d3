/*
 * Shows a paged list of the sites in one zone, read through the vsapi native calls, plus a tab bar
 * that moves to related screens for the same zone. init() reads the intent extras, wires the title
 * buttons and the list's scroll-to-bottom hook, builds the tabs, then calls set(). set() creates
 * the shared scenery list and starts the first get(). Each get() reads one page of 20 sites off
 * the main thread. It then replaces the list on page 1 or appends later pages, and tells the
 * adapter to redraw. The page counter, the scenery list and the progress dialog are the state
 * these methods share.
 */
package net.torverex.android.library;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeto.jni.vsapi;
import com.fenmeto.jni.vsapiSite;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.entity.PoiInfo;
import net.torverex.android.library.maputils.MapUtil;
import net.torverex.android.library.util.AsyncImageLoader;
import net.torverex.android.library.util.ProjectConfig;
import net.torverex.android.library.util.VsapiServer;
import net.torverex.android.library.widget.CustomProgressDialog;
import net.torverex.android.library.widget.CustomViewItemClickEvent;
import net.torverex.android.library.widget.MenuLevel2;
import net.torverex.android.library.widget.MyListView;
import net.torverex.android.library.widget.OnCustomViewItemClickListener;
import net.torverex.android.library.widget.TitleView;

public class SceneryList extends BaseActivity implements OnCustomViewItemClickListener {
	/**
	 * Same list instance the adapter wraps, so clear() and addAll() in get() show up once
	 * notifyDataSetChanged() runs.
	 */
	private List<PoiInfo> scenery;
	private SceneryAdapter adapter;
	private Context context;
	private Intent intent2;
	private int zoneId;
	private MyListView list;
	/**
	 * One-based page number; the vsapi calls receive page - 1, and page 1 is the value that makes
	 * get() clear the list.
	 */
	private int page = 1;
	private MenuLevel2 customView;
	private int ticketFlag;
	private int spotFlag;
	private double latitude, longitude;
	private String sName;
	private TitleView title_view;
	private CustomProgressDialog dialog;
	private int ContentId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.scenery);
		dialog = new CustomProgressDialog(this,R.style.CustomProgressDialog);
		/**显示等待框*/
		dialog.show(null);
		
		// After a restore, setup waits for the handler below, which runs init() when it receives
		// message 10010.
		if(savedInstanceState != null){
			
			new VsapiServer(handler, this).execute(zoneId);
			
		}else{
			
			init();
		
		}
		
	}
	/**
	 * 初始化数据
	 */
	private void init() {
		context = this;
		latitude = getIntent().getDoubleExtra("latitude", 0);//纬度
		longitude = getIntent().getDoubleExtra("longitude", 0);//经度
		ticketFlag = getIntent().getIntExtra("tieckt", 0);
		spotFlag = getIntent().getIntExtra("spot", 0);
		
		// -1 is the default when no "id" extra was sent; the screen then shows a toast, drops the
		// dialog and closes before building any views.
		zoneId = getIntent().getIntExtra("id", -1);
		ContentId = getIntent().getIntExtra("ContentId", -1);
		if(zoneId == -1){
			Toast.makeText(this, "无法获取景点ID", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
			this.finish();
			return;
		}
		
		sName = getIntent().getStringExtra("name");
		
		title_view = (TitleView) findViewById(R.id.secnery_titleView);
		title_view.setLeftButtonOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
		
		title_view.setRightBackGround(R.drawable.btn_refresh);
		title_view.setRightButtonOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Resetting to page 1 makes the next result replace the list instead of appending
				// to it.
				page = 1;
				get();
			}
			
		});
		
		list = (MyListView) findViewById(R.id.scenery_list);
		
		list.setState(new MyListView.MyListViewState(){

			@Override
			public String setFootText() {
				return SceneryList.this.getResources().getString(R.string.footer_spot_text);
			}

			@Override
			public void setOnScrollBottom() {
				// Each scroll to the bottom asks for the next page, which onPostExecute appends.
				page += 1;
				get();
			}
			
		});
		customView = (MenuLevel2) findViewById(R.id.cv3);
		customView.addTab("详情", R.drawable.btn_zoneinfo, this);
		customView.addTab("相册", R.drawable.btn_photo, this);
		if(ProjectConfig.traffic){
			customView.addTab(getResources().getString(R.string.traffic), R.drawable.btn_traffic, this);
		}
		if(spotFlag == 1){
			customView.addTab("景点", R.drawable.th_menu_poin_p, this, true);
		}
		if(ticketFlag == 1){
			customView.addTab("订票", R.drawable.btn_buy, this);
		}
		
		set();
	}
	
	/**
	 * 从服务器获取景点数据
	 */
	public synchronized void get() {
		
		new AsyncTask<String, String, List<PoiInfo>>(){

			@Override
			protected void onPreExecute() {
				
				if(page == 1){
					dialog.show(null);
				}
			}

			@Override
			protected List<PoiInfo> doInBackground(String... params) {
				
				// Passes the zone, the zero-based page index and a page size of 20; the return
				// value is used as the number of sites to read, so 0 or less gives an empty
				// result. Page 3, for example, passes index 2.
				int lisite = vsapi.sitesOpen(zoneId, 0, 0, null, 0, 0, 0, 0, 0, page - 1, 20);
				Log.e("TAG", "lisite=" + lisite);
				List<PoiInfo> temp = new ArrayList<PoiInfo>();
	    		for(int i = 0;i < lisite;i++){
	    			vsapiSite site = new vsapiSite();
	    			PoiInfo info = new PoiInfo();
	    			// Fills the site record at index i from the set opened above; the fields are
	    			// copied into a PoiInfo for the list.
	    			vsapi.sitesRead(i, site);
	    			vsapi.siteFilesOpen(site, page - 1, 20);
	    			info.setArea_note(site.sDescription);
	    			info.setId(site.id);
					info.setArea_name(site.sName);
					info.setImageUrl(site.sImage);
					temp.add(info);
	    		}
				// Closes the site set opened by sitesOpen once every index has been read.
				vsapi.sitesClose();
				return temp;
			}

			@Override
			protected void onPostExecute(List<PoiInfo> result) {

				// Matches onPreExecute: only page 1 opened the dialog.
				// Page 1 (a first load or a refresh) replaces what the list held.
				if(page == 1){
					dialog.dismiss();
					scenery.clear();
				}
				list.setFootVisibility();
				// An empty later page means there is nothing more to load, and the list is left
				// as it is.
				if(result.size() != 0){
					scenery.addAll(result);
				}else{
					Toast.makeText(SceneryList.this, "没有更多的景点了", 1000).show();
				}
				adapter.notifyDataSetChanged();
			}
			
		}.execute("");
		
	}
	
	/**
	 * 设置数据展现到列表中
	 */
	public void set() {
		// The list must exist before the task finishes; onPostExecute runs later on the main
		// thread, after set() has also bound the adapter.
		scenery = new ArrayList<PoiInfo>();
		get();
		
		adapter = new SceneryAdapter(scenery);
		list.setAdapter(adapter);

	}
	
	/**
	 * 定义数据适配器
	 */
	private class SceneryAdapter extends BaseAdapter {
		
		List<PoiInfo> scenerys = null;
		
		public SceneryAdapter(List<PoiInfo> scenerys) {
			this.scenerys = scenerys;
		}
		
		public class ViewHolder{
			ImageView image;
			TextView name;
		}
		
		@Override
		public int getCount() {
			return scenerys.size();
		}

		@Override
		public Object getItem(int position) {
			return scenerys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Rows are recycled: a ViewHolder is built only for a new row and kept in the row's
			// tag, and later calls refill it.
			final PoiInfo scenery = scenerys.get(position);
			
			if(convertView == null){
				
				ViewHolder t_holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.scenery_listview, null);
				t_holder.image = (ImageView) convertView.findViewById(R.id.scenery_image);
				t_holder.name = (TextView) convertView.findViewById(R.id.scenery_text);
				t_holder.name.setText(scenery.getArea_name());
				convertView.setTag(t_holder);
				
			}
			
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			// The image view is tagged with the URL it should show, so the load callback can tell
			// whether the row still wants that image.
			holder.image.setTag(scenery.getImageUrl());
			
			// Clears any image left from the row's previous item before the new one loads.
			holder.image.setImageDrawable(null);
			
			// Items without an image URL get a fixed placeholder and start no load.
			if(scenery.getImageUrl() == null){
				
				holder.image.setImageResource(R.drawable.ar_photo_bg);
				 
			}else{
				 
			    AsyncImageLoader ail = new AsyncImageLoader(context);
			     
			     ail.loadDrawable(scenery.getImageUrl(), "", new AsyncImageLoader.ImageCallback() {

			    	  @Override
			    	  public void imageLoaded(Drawable imageDrawable, String imageUrl, String id) {
			    		  
			    		  // Ignores a load that finished after the row was recycled for another
			    		  // item, whose tag is now a different URL.
			    		  if (imageDrawable != null && imageUrl.equals(holder.image.getTag())){
			    			  holder.image.setVisibility(View.VISIBLE);
			    			  holder.image.setImageDrawable(imageDrawable);
			    		  }
			    	  }

			    	  @Override
			    	  public void bmpLoaded(Bitmap bmp) {
			    	  }
			     }, false);

			}
			
			// Tapping a row opens the image viewer with that item's note text and image URL.
			convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent it = new Intent(context, ImageViewerActivity.class);
					it.putExtra("text", scenery.getArea_note());
					it.putExtra("image", scenery.getImageUrl());
					context.startActivity(it);
				}
				
			});
			
			holder.name.setText(scenery.getArea_name());
			
			return convertView;
		}
	}
	
	@Override
	public void onClick(CustomViewItemClickEvent event) {//tab项目点击事件
		// The tab is identified by the icon resource it was added with; each matching branch
		// prepares intent2 for the target screen.
		int eicon = event.getIcon();
		
		if(eicon == R.drawable.btn_zoneinfo){
			intent2 = new Intent(this, ZoneInfoActivity.class);
			intent2.putExtra("id", zoneId);
			intent2.putExtra("address", ZoneInfoActivity.address);
			intent2.putExtra("ContentId", ContentId);
			intent2.putExtra("name", sName);
			intent2.putExtra("spot", spotFlag);
			intent2.putExtra("latitude", latitude);//纬度
			intent2.putExtra("longitude", longitude);//经度
		}
		
		if(eicon == R.drawable.btn_photo){
			intent2 = new Intent(this, PhotoActivity.class);
			intent2.putExtra("id", zoneId);
			intent2.putExtra("ContentId", ContentId);
			intent2.putExtra("name", sName);
			intent2.putExtra("spot", spotFlag);
			intent2.putExtra("latitude", latitude);//纬度
			intent2.putExtra("longitude", longitude);//经度
		}
		
		if(eicon == R.drawable.btn_traffic){
			// Traffic hands off to MapUtil, keeps its return value in restart and clears intent2
			// so this screen is not closed.
			restart = MapUtil.goToTraffic(this, ZoneInfoActivity.address);
			intent2 = null;
		}

		if(eicon == R.drawable.th_menu_poin_p){
			
		}

		if(eicon == R.drawable.btn_buy){
			intent2 = new Intent(this, TicketListActivity.class);
			intent2.putExtra("id", zoneId);
			intent2.putExtra("ContentId", ContentId);
			intent2.putExtra("name", sName);
			intent2.putExtra("latitude", latitude);
			intent2.putExtra("longitude", longitude);
		}
		
		// Moving to another tab's screen replaces this one, so it is finished after the transition
		// starts.
		if(intent2 != null){
			startActivity(intent2);
			this.overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
			finish();
		}
	}
	
	/**
	 * 接收消息
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case 10010:
					init();
					break;
			}
		}
		
	};
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The restart flag is written into the saved state only when it is true.
		if(restart){
			outState.putBoolean("restart", restart);
		}
		super.onSaveInstanceState(outState);
	}
	private boolean restart = false;
}
