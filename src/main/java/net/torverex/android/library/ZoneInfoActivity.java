/*
 * Shows a zone's detail page in a WebView, with a tab bar for photos, traffic, sites and tickets.
 * init reads the zone id, coordinates, name and address from the launching Intent and builds the
 * tabs. It then loads the server page, or, with no network, a copy cached by vsapi under key
 * "zone"+id. The page calls back through MyJavascriptInterface on a non-UI thread, so UI work goes
 * through numbered messages to the handler or through webView.post. Tab clicks arrive at onClick,
 * which starts the next screen with the same id, name and flag extras.
 */
package net.torverex.android.library;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fenmeto.jni.vsapi;
import com.fenmeto.jni.vsapiData;
import com.fenmeto.jni.vsapiTwitter;

import net.torverex.android.library.maputils.MapUtil;
import net.torverex.android.library.util.JsonDatas;
import net.torverex.android.library.util.NetworkUtil;
import net.torverex.android.library.util.VsapiServer;
import net.torverex.android.library.widget.CustomProgressDialog;
import net.torverex.android.library.widget.CustomViewItemClickEvent;
import net.torverex.android.library.widget.LazyScrollView;
import net.torverex.android.library.widget.MenuLevel2;
import net.torverex.android.library.widget.OnCustomViewItemClickListener;
import net.torverex.android.library.widget.TitleView;

public class ZoneInfoActivity extends BaseActivity implements  OnCustomViewItemClickListener {
	
	private static final String TAG = "ZoneInfoActivity";

	/**
	 * Static, so every instance shares it and each init overwrites it; onClick hands it to
	 * MapUtil.goToTraffic for the traffic tab.
	 */
	public static String address;
	
	/**
	 * Sent as the pixel query parameter of the zone page URL.
	 */
	private static final String pixel = "240x320";

	private CustomProgressDialog dialog;

	private TitleView title_view;

	private MenuLevel2 customView;// 菜单栏

	private double latitude;
	private double longitude;
	// 关联的Activity

	private Intent intent2;

	private Intent intent_ticket;

	private Intent intent_weibo;

	/**
	 * Message code that makes the handler add the booking tab, sent when the page reports tickets.
	 */
	private final int TICKET = 7;

	private WebView webView;
	
	private int ContentId;
	private int zoneId;
	private String sName;
	/**
	 * Stays 0 until the page calls getTwitter, which sets it and passes it to the page's
	 * firstShow.
	 */
	private int twitterId = 0;
	
	private LazyScrollView lazyScrollView;

	/**
	 * Cleared in onDestroy so messages still queued after destruction are ignored instead of
	 * touching a dismissed dialog or showing toasts.
	 */
	private boolean isRun = true;

	/**
	 * Set once by the page through noMore; after that, reaching the bottom shows the last-page
	 * toast instead of loading more.
	 */
	private boolean isNoMore = false;
	
	/**
	 * Cache key for both reading the offline copy and saving the page HTML; a missing id gives
	 * "zone-1".
	 */
	String key;

	/**
	 * Becomes 1 when the page calls getTicket("1"); forwarded to other screens as the "tieckt"
	 * extra.
	 */
	private int ticketFlag = 0;// 门票
	/**
	 * Becomes 1 when the background site query in add finds sites; forwarded as the "spot" extra.
	 */
	private int spotFlag = 0;// 景点
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spotinfo);
		dialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		// The dialog stays up until the handler gets message 2 or 3, or the offline load fails.
		dialog.show(null);
		// A restored activity skips init here and hands zoneId and the handler to VsapiServer; the
		// handler's case 10010 is what runs init.
		if (savedInstanceState != null) {
			new VsapiServer(handler,this).execute(zoneId);
		} else {
			init();
		}

	}
	

	private void init() {
		
		// Missing extras default to 0 for coordinates and -1 for the ids.
		latitude = getIntent().getDoubleExtra("latitude", 0);
		longitude = getIntent().getDoubleExtra("longitude", 0);
		address = getIntent().getStringExtra("address");
		zoneId = getIntent().getIntExtra("id", -1);
		ContentId = getIntent().getIntExtra("ContentId", -1);
		key = "zone" + zoneId;
		// Builds the tab bar; it also starts a background query that may add the site tab later.
		add();
		title_view = (TitleView) findViewById(R.id.spotinfo_titleView);
		sName = getIntent().getStringExtra("name");

		title_view.setText(sName);
		webView = (WebView) findViewById(R.id.webview);
		lazyScrollView =(LazyScrollView) findViewById(R.id.lazyS);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// 设置标题事件
		title_view.setLeftButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// The page's JavaScript reaches the interface under the name "SpotInfoActivity".
		webView.addJavascriptInterface(new MyJavascriptInterface(),
				"SpotInfoActivity");
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress reports arrive repeatedly, so message 2 may be sent several times once
				// 80 percent is reached; repeated dismiss calls just close the dialog again.
				if (newProgress >= 80) {
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for links that start with "tel" means the WebView does not load
				// them, and no dialer is started here.
				String substring = url.substring(0, 3);// 拨打电话
				if ("tel".equals(substring)) {
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}

		});
		// The session comes from vsapi and the name is URI-encoded, because it may hold spaces or
		// non-ASCII text.
		String url = "http://" + vsapi.msServer
				+ "/tsapi/html5/zonepage.php?session=" + vsapi.sSession
				+ "&zone=" + zoneId + "&pixel=" + pixel + "&fdName="+Uri.encode(sName)+"&version=2";

		Log.i(TAG, "zonepage zone=" + zoneId);
		// Offline path: the page cached by save is read from vsapi in the background.
		if (NetworkUtil.isNetworkAvailable(this)) {
			webView.loadUrl(url);
		} else {
			new AsyncTask<String, String, String>() {

				@Override
				protected String doInBackground(String... params) {
					String saveHtml = null;
					try {
						vsapiData data = new vsapiData();
						vsapi.getFile(key, data);
						// saveHtml turns the cached bytes into something loadUrl accepts; any
						// exception yields null, which shows the network error toast.
						saveHtml = NetworkUtil.saveHtml(
								new String(data.mData), key);
					} catch (Exception e) {
						e.printStackTrace();
						saveHtml = null;
					}
					return saveHtml;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if (result != null) {
						webView.loadUrl(result);
					} else {
						Toast.makeText(ZoneInfoActivity.this,
								getResources().getString(R.string.network_error),
								Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				}

			}.execute("");

		}
		// Runs right after loadUrl starts; page callbacks such as save and save2 add their data
		// afterwards, so JsonDatas holds only this page's items.
		JsonDatas.clear();

	}

	/**
	 * Methods called by the page's JavaScript off the UI thread; they touch views only through
	 * handler messages or webView.post.
	 */
	class MyJavascriptInterface {

		public String getDomainName() {
			return vsapi.msServer;
		}

		public void getTicket(String flag){//景点票务
			// A non-numeric flag throws NumberFormatException; only "1" sends TICKET.
			ticketFlag = Integer.parseInt(flag);
			if(ticketFlag == 1){
				Log.e("Action  getTikeckt", "action  getTikeckt()------------------>");
				handler.sendEmptyMessage(TICKET);

			}
		}

		public void jump(int operate) {

			// The Intent is created once and reused, so each call overwrites "who" and "index";
			// jump2 shares it with "qwweiboItems" as "who".
			if (intent_weibo == null)
				intent_weibo = new Intent(ZoneInfoActivity.this, WeiboActivity.class);
			intent_weibo.putExtra("who", "weiboItems");
			intent_weibo.putExtra("index", operate);// 微博

			startActivity(intent_weibo);

		}

		/** 门票跳转 */
		public void jump() {
			// Created once and reused; the id, ContentId and name extras are rewritten on every
			// call.
			if (intent_ticket == null) {
				intent_ticket = new Intent(ZoneInfoActivity.this,
						TicketListActivity.class);
			}
			intent_ticket.putExtra("id", zoneId);
			intent_ticket.putExtra("ContentId", ContentId);
			intent_ticket.putExtra("name", sName);
			startActivity(intent_ticket);

		}

		public void jump2(int operate) {

			if (intent_weibo == null)
				intent_weibo = new Intent(ZoneInfoActivity.this,
						WeiboActivity.class);
			intent_weibo.putExtra("who", "qwweiboItems");
			intent_weibo.putExtra("index", operate);// 微博

			startActivity(intent_weibo);

		}

		/**
		 * Message 1 shows the fetched toast; the HTML is written to the "zone"+id cache on a new
		 * thread, and the offline path in init later reads it.
		 */
		public void save(String data, final String html) {
			JsonDatas.addWeibojsonDatas(data);
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (html != null) {
						vsapiData data = new vsapiData();
						data.mData = html.getBytes();
						vsapi.saveFile(key, data);
						Log.i("js671", "缓存网页：zone" + zoneId);
					} else {
						Log.e("js671", "html is null");
					}
				}
			}).start();

		}

		/**
		 * Message 2 dismisses the progress dialog.
		 */
		public void save2(String data) {
			// 移除progressBar
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
			JsonDatas.addQWWeibojsonDatas(data);
		}

		public void getTwitter() {
			int cnt = 0;
			// Only a result of 2 makes it read the first twitter record's id; any other result
			// uses 1.
			cnt = vsapi.profile(0, null, null, -1, null, null, null, null, 2);
			if (cnt == 2) {
				vsapiTwitter aTwitter = new vsapiTwitter();
				vsapi.twittersRead(1, aTwitter);
				twitterId = aTwitter.iTwitterID;

				Log.i(TAG, "twitterId=" + twitterId + ",zoneID=" + zoneId);
				vsapi.twittersClose();
			} else {
				twitterId = 1;
				Log.i(TAG, "twitterId=" + twitterId + ",zoneID=" + zoneId);
			}
			// loadUrl must run on the UI thread, hence the post; the page receives
			// firstShow("<twitterId>","<zoneId>","<session>") as three quoted strings.
			webView.post(new Runnable() {
				public void run() {
					webView.loadUrl("javascript:firstShow(\"" + twitterId + "\",\""
							+ zoneId + "\",\"" + vsapi.sSession + "\")");
				}
			});
			lazyScrollView.getView();

			lazyScrollView.setOnScrollListener(new LazyScrollView.OnScrollListener() {
				
				@Override
				public void onTop() {
				}

				@Override
				public void onScroll() {
					
				}
				
				@Override
				public void onBottom() {
					// Until the page calls noMore, reaching the bottom sends message 5, which
					// calls the page's show() for the next batch; afterwards message 4 shows the
					// last-page toast.
					if(!isNoMore){
						Message msg = new Message();
						msg.what = 5;
						handler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = 4;
						handler.sendMessage(msg);
					}
				}

				@Override
				public void onAutoScroll(int l, int t, int oldl, int oldt) {
					
				}
			});

		}

		public void debug(String s) {
			Log.d("js671", "TAG");
			Log.d("js671", s);
		}

		public void beginLoad() {
			Message msg = new Message();
			msg.what = 3;
			handler.sendMessage(msg);
		}

		public void noMore() {
			isNoMore = true;
		}
		
		public void jump2photo(){
			Intent intent = new Intent(ZoneInfoActivity.this,PhotoActivity.class);
			intent.putExtra("id", zoneId);
			intent.putExtra("ContentId", ContentId);
			intent.putExtra("name", sName);
			intent.putExtra("tieckt", ticketFlag);
			intent.putExtra("spot", spotFlag);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			startActivity(intent);
		}

	}

	/**
	 * Runs on the main thread: 1 fetched toast, 2 dismiss dialog, 3 dismiss plus loading toast, 4
	 * last page, 5 load more, TICKET adds the booking tab, 10010 runs init.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (isRun) {
				switch (msg.what) {
				case 1:
					Toast.makeText(ZoneInfoActivity.this, getResources().getString(R.string.get_twitter_ed),
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					dialog.dismiss();
					break;
				case 3:
					dialog.dismiss();
					Toast.makeText(ZoneInfoActivity.this, getResources().getString(R.string.get_twitter_ing),
							Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(ZoneInfoActivity.this, getResources().getString(R.string.last_page),
							Toast.LENGTH_SHORT).show();
					break;
				case 5:
					load();
					break;
				case TICKET:
					customView.addTab(getResources().getString(R.string.book),R.drawable.btn_buy, ZoneInfoActivity.this);
					break;
				case 10010:
					init();
					break;
				}
			}
		}

	};

	private void load() {
		webView.loadUrl("javascript:show()");
	}

	@Override
	protected void onDestroy() {
		// Clears the shared JsonDatas and stops the handler from acting on late messages.
		dialog.dismiss();
		super.onDestroy();
		JsonDatas.clear();
		isRun = false;
	}


	private void add() {

		customView = (MenuLevel2) findViewById(R.id.cv3);

		// Detail is the tab passed true; its icon matches no branch in onClick, so tapping it does
		// nothing.
		customView.addTab(getResources().getString(R.string.detail),R.drawable.th_menu_item_p, ZoneInfoActivity.this, true);
		customView.addTab(getResources().getString(R.string.photo),R.drawable.btn_photo, ZoneInfoActivity.this);

		customView.addTab(getResources().getString(R.string.traffic),R.drawable.btn_traffic, ZoneInfoActivity.this);

		new AsyncTask<Integer, Integer, Integer>() {

			@Override
			protected Integer doInBackground(Integer... params) {
				// Runs off the UI thread; a positive count adds the site tab. Its order relative
				// to the booking tab depends on which of this query and the page's getTicket call
				// finishes first.
				int liSites = vsapi.sitesOpen(zoneId, 0, 0, null, 0, 0, 0, 0,
						0, 0, 1);
				Log.i(TAG, "是否有景点？" + liSites);
				return liSites;
			}

			@Override
			protected void onPostExecute(Integer result) {
				if (result > 0) {
					spotFlag = 1;
					customView.addTab(getResources().getString(R.string.site),R.drawable.btn_sides, ZoneInfoActivity.this);
				}
				super.onPostExecute(result);
			}

		}.execute(0);

	}

	@Override
	public void onClick(CustomViewItemClickEvent event) {
		// Chooses the target by the tab's icon; intent2 is reset first so an unmatched icon starts
		// nothing.
		int thisIcon = event.getIcon();
		intent2 = null;
		int pause = R.drawable.th_menu_item_p;
		if (thisIcon == R.drawable.btn_photo) {
			intent2 = new Intent(ZoneInfoActivity.this, PhotoActivity.class);
			intent2.putExtra("id", zoneId);
			intent2.putExtra("ContentId", ContentId);
			intent2.putExtra("name", sName);
			intent2.putExtra("tieckt", ticketFlag);
			intent2.putExtra("spot", spotFlag);
			intent2.putExtra("latitude", latitude);
			intent2.putExtra("longitude", longitude);
		}
		if (thisIcon == R.drawable.btn_traffic) {
			// Traffic opens through MapUtil instead of an Intent; its result goes into restart,
			// which onSaveInstanceState saves.
			restart = net.torverex.android.library.maputils.MapUtil.goToTraffic(ZoneInfoActivity.this, address);
			intent2 = null;
		}
		if (thisIcon == R.drawable.btn_sides) {
			intent2 = new Intent(ZoneInfoActivity.this, SceneryList.class);
			intent2.putExtra("id", zoneId);
			intent2.putExtra("ContentId", ContentId);
			intent2.putExtra("name", sName);
			intent2.putExtra("tieckt", ticketFlag);
			intent2.putExtra("spot", spotFlag);
			intent2.putExtra("latitude", latitude);
			intent2.putExtra("longitude", longitude);
		}
		if (thisIcon == R.drawable.btn_buy) {
			// Unlike the photo and site intents, this one carries no "tieckt" extra.
			intent2 = new Intent(ZoneInfoActivity.this,
					TicketListActivity.class);
			intent2.putExtra("id", zoneId);
			intent2.putExtra("ContentId", ContentId);
			intent2.putExtra("name", sName);
			intent2.putExtra("spot", spotFlag);
			intent2.putExtra("latitude", latitude);
			intent2.putExtra("longitude", longitude);
		}
		if (intent2 != null) {
			startActivity(intent2);
			overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
		}

	}
	private boolean restart = false;
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The "restart" key is written only when restart is true, so a restored state may lack it.
		if(restart){
			/* 数据恢复Key */
			outState.putBoolean("restart", restart);
		}
		super.onSaveInstanceState(outState);
	}
	
	
	
}
