/*
 * Shows a zone's photo album in a WebView that loads an HTML5 page from the vsapi server, or, when
 * offline, a copy cached under key "photo"+zoneId. The page calls back through the Test object,
 * registered in JavaScript as "PhotoActivity". Those callbacks post message codes to handler,
 * which updates the title counter, hides or shows the menu bar and upload button, and dismisses
 * the progress dialog. Opening one photo through jump() loads a single-image page and sets flag,
 * which turns on pinch zoom and makes Back return to the album. The MenuLevel2 bar built by add()
 * opens sibling zone screens with the same extras.
 */
package net.torverex.android.library;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.fenmeto.jni.vsapi;
import com.fenmeto.jni.vsapiData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torverex.android.library.maputils.MapUtil;
import net.torverex.android.library.util.AccountUtils;
import net.torverex.android.library.util.ImageFileHelper;
import net.torverex.android.library.util.Imagedeal;
import net.torverex.android.library.util.NetworkUtil;
import net.torverex.android.library.util.ProjectConfig;
import net.torverex.android.library.util.VsapiServer;
import net.torverex.android.library.widget.CustomProgressDialog;
import net.torverex.android.library.widget.CustomViewItemClickEvent;
import net.torverex.android.library.widget.MenuLevel2;
import net.torverex.android.library.widget.OnCustomViewItemClickListener;
import net.torverex.android.library.widget.TitleView;

public class PhotoActivity extends BaseActivity implements OnClickListener, OnCustomViewItemClickListener {

	/**
	 * Static, so every instance shares it; onDestroy clears it.
	 */
	static List<String[]> imgs;
	private int ticketFlag;
	private int spotFlag;

	private double latitude;
	private double longitude;

	private TitleView titleView;

	private CustomProgressDialog dialog;

	private WebView webView;
	private ImageButton picUpload;
	private int zoneId;
	private String sName;
	
	private int ContentId;
	private Intent intent2;

	private Intent superintent;
	private MenuLevel2 customView;

	ZoomButtonsController mZoomButtonsController;

	/**
	 * Finger spacing in pixels, taken when the second pointer goes down and compared with every
	 * later two-finger move.
	 */
	private float oldDist = 1f;
	/**
	 * 0 for one finger, 1 after a second finger lands; the page reads it through getIsPointDown().
	 */
	private int mode = 0;
	int cameraRequestCode = 1;
	int pickRequestCode = 2;
	
	private int content, city;

	/**
	 * Codes handled by handler; the raw codes 1 to 4 come from Test callbacks, and 10010 runs
	 * init().
	 */
	private final static int dis_msg = 1000;
	private final static int dis_show = 1001;
	private final static int set_index = 1002;
	private final static int set_zoom = 1003;

	/**
	 * One-based position shown in the title, with length as the total; both are set by setIndex().
	 */
	private int index = 0;
	private int length = 0;

	/**
	 * True while the single-image page is shown; it gates pinch zoom and the Back and left-icon
	 * handling.
	 */
	private boolean flag = false;

	/**
	 * Converts WebView pixel sizes to dp for the page.
	 */
	float density = 0;

	/**
	 * Photo JSON keyed by page number; the first value stored for a page is kept.
	 */
	private Map<Integer, String> jsonDataList = new HashMap<Integer, String>();

	/**
	 * Built with no Looper argument during construction, so it runs on the main thread, where view
	 * changes are allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// After onDestroy sets isRun false, late messages are ignored and never touch
			// destroyed views.
			if (isRun)
				switch (msg.what) {
				case set_zoom:
					break;

				case 2:
					dialog.dismiss();

					break;

				case 1:

					if (NetworkUtil.isNetworkAvailable(PhotoActivity.this)) {

					}

					break;

				case 10010:

					init();

					break;

				// Sent on entering the single-image page: hides the menu and upload button and
				// clears the counter.
				case dis_msg:

					customView.setVisibility(View.GONE);
					picUpload.setVisibility(View.GONE);
					titleView.setNum("");

					break;

				case dis_show:

					// Shows the bar again only for zoneId > 0, matching add(), which hides it for
					// zone 0; clearing flag restores album-mode touch and Back.
					if (zoneId > 0) {
						customView.setVisibility(View.VISIBLE);
						picUpload.setVisibility(View.VISIBLE);
					}
					flag = false;

					titleView.setNum("");
					break;

				case set_index:

					// For example, setIndex(0, 12) stores index 1 and length 12, giving "1/12".
					titleView.setNum(index + "/" + length);
					break;

				// Codes 3 and 4 come from noMore(): 4 when page "0" is empty, meaning no photos at
				// all, and 3 at the end of a longer list.
				case 3:

					dialog.dismiss();

					Toast.makeText(PhotoActivity.this, "已经是最后一页！", Toast.LENGTH_SHORT).show();
					break;

				case 4:

					dialog.dismiss();

					Toast.makeText(PhotoActivity.this, "暂无相片！", Toast.LENGTH_SHORT).show();
					break;
				}
		}
	};

	boolean isRun = true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo);
		
		dialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);

		// Dismissed by page progress >= 80, the page's dismiss callback, the offline load
		// finishing, or noMore.
		dialog.show(null);

		// On restore, setup goes through VsapiServer, which gets handler; init() has not run yet,
		// so zoneId is still 0 here.
		if(savedInstanceState!=null)
		{
			VsapiServer vs=new VsapiServer(handler, this);
			vs.execute(zoneId);
		}else
		{
			init();
		}
		
	}

	private boolean restart=false;

	@Override
	protected void onResume() {
		super.onResume();
		// on restore, init() runs later, so the web view may not exist yet
		if (webView != null) {
			webView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Must run after setContentView because it looks up views; it is called from onCreate or from
	 * handler code 10010.
	 */
	private void init() {

		final DisplayMetrics metric = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metric);

		density = metric.density;

		superintent = getIntent();

		// The key "tieckt" must match what senders use; onClick passes the same key on to
		// SceneryList.
		ticketFlag = superintent.getIntExtra("tieckt", 0);

		spotFlag = superintent.getIntExtra("spot", 0);

		latitude = superintent.getDoubleExtra("latitude", 0);
		longitude = superintent.getDoubleExtra("longitude", 0);

		zoneId = superintent.getIntExtra("id", 0);

		content = superintent.getIntExtra("content", 0);

		city = superintent.getIntExtra("city", 0);

		// Defaults to -1 and is forwarded to the upload and sibling screens.
		ContentId = getIntent().getIntExtra("ContentId", -1);

		// Must be set before the offline load and before Test.dismiss caches the page, since both
		// use it.
		key = "photo" + zoneId;

		// add() reads zoneId, spotFlag and ticketFlag, so it must follow their assignment.
		add();

		sName = superintent.getStringExtra("name");

		titleView = (TitleView) findViewById(R.id.photo_titleView);
		if(ProjectConfig.show_menu){
			titleView.setVisibility(View.GONE);
		}
		titleView.setMode(TitleView.PHOTO_MODE);
		titleView.setText(sName);
		titleView.setLeftButtonOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		picUpload = (ImageButton) findViewById(R.id.picUpload);
		if(!ProjectConfig.photoes_upload_pictures)
			picUpload.setVisibility(View.GONE);
		webView = (WebView) findViewById(R.id.webview);

		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		// flag is false at this point, so built-in zoom stays off and pinch is handled by the
		// touch listener.
		webSettings.setBuiltInZoomControls(flag);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Hides the dialog at 80% rather than waiting for a full load.
				if (newProgress >= 80) {
					dialog.dismiss();
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		webView.addJavascriptInterface(new Test(), "PhotoActivity");

		if (NetworkUtil.isNetworkAvailable(this)) {
			// The session is masked before the URL is logged.
			String url = "http://" + vsapi.msServer+ "/tsapi/html5/photo.html?session=" + vsapi.sSession +"&id=" + zoneId  + "&content=" + content + "&city=" + city+"&show_author="+ProjectConfig.photoes_show_author;
			webView.loadUrl(url);
			Log.i("js671", url.replace("session=" + vsapi.sSession, "session=***"));
		} else {
			// Offline path: reads the cached HTML with vsapi.getFile, and NetworkUtil.saveHtml
			// returns something loadUrl can open; any exception leaves result null, which shows
			// the no-network toast.
			new AsyncTask<String, String, String>() {

				@Override
				protected String doInBackground(String... params) {
					
					String result = null;
					try {
						
						vsapiData data=new vsapiData();
						vsapi.getFile(key, data);
						String json=new String( data.mData);
						result = NetworkUtil.saveHtml(json, key);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					return result;
				}

				
				protected void onPostExecute(String result) {
					super.onPostExecute(result);

					if (result != null) {

						webView.loadUrl(result);
					} else {
						Toast.makeText(PhotoActivity.this, "暂无网络！", Toast.LENGTH_SHORT).show();
					}

					dialog.dismiss();

				};

			}.execute("");

		}

		// Returns false so the WebView still gets every event; it acts only while flag is set.
		webView.setOnTouchListener(new OnTouchListener() {

			
			public boolean onTouch(View v, MotionEvent e) {

				if (flag) {
					Log.e("TAG", mode + "" + e.getAction());
					switch (e.getAction()) {

					case MotionEvent.ACTION_DOWN:

						mode = 0;

						break;

					case MotionEvent.ACTION_POINTER_2_DOWN:

						oldDist = spacing(e);

						mode = 1;

						break;

					case MotionEvent.ACTION_MOVE:

						// oldDist is not updated on moves, so every move zooms one step. For
						// example, oldDist 200 and newDist 210 call zoomIn on each move event.
						if (e.getPointerCount() > 1) {

							float newDist = spacing(e);

							Log.e("TAG", newDist + "+" + oldDist);
							if (newDist > oldDist) {
								webView.zoomIn();

							} else {
								webView.zoomOut();

							}

						}
						break;

					}

				}
				return false;
			}
		});

	}

	/**
	 * Straight-line distance between pointers 0 and 1, so it needs two pointers; dx 30 and dy 40
	 * give 50.
	 */
	private float spacing(MotionEvent event) {

		float x = event.getX(0) - event.getX(1);

		float y = event.getY(0) - event.getY(1);

		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Tabs are added in display order, and the album tab is passed true as the current one. The
	 * bar and the upload listener are set up only for zoneId > 0.
	 */
	private void add() {

		customView = (MenuLevel2) findViewById(R.id.cv3);

		if (zoneId > 0) {

			customView.addTab("详情", R.drawable.btn_zoneinfo, this);

			customView.addTab("相册", R.drawable.th_menu_photo_p, this, true);

			if (ProjectConfig.traffic)
				customView.addTab(getResources().getString(R.string.traffic),
						R.drawable.btn_traffic, PhotoActivity.this);

			if (spotFlag == 1) {

				customView.addTab("景点", R.drawable.btn_sides, this);

			}

			if (ticketFlag == 1) {

				customView.addTab("订票", R.drawable.btn_buy, this);

			}

			picUpload = (ImageButton) findViewById(R.id.picUpload);

			picUpload.setOnClickListener(this);
		} else {

			customView.setVisibility(View.GONE);

		}

	}

	
	/**
	 * In the single-image view, Back returns to the album and restores the bar; otherwise default
	 * handling applies.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && flag && webView.canGoBack()) {
			webView.goBack();
			handler.sendEmptyMessage(dis_show);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		int vid = v.getId();

		// Same rule as Back: it returns to the album if one is showing, otherwise it closes the
		// screen.
		if (vid == R.id.leftIcon) {
			if (flag && webView.canGoBack()) {

				webView.goBack();
				handler.sendEmptyMessage(dis_show);

			} else {
				finish();
			}
		}

		if (vid == R.id.picUpload) {
			// Uploading needs a signed-in account; otherwise the sign-up dialog appears.
			if (!AccountUtils.isSignned())
				AccountUtils.showSignUpDialog(PhotoActivity.this);
			else
				Imagedeal.getdeal().choose(1, this);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches open PicUploadActivity with a file path and ContentId.
		if(resultCode==RESULT_OK)
			try {
				if (requestCode == pickRequestCode && resultCode == RESULT_OK) {

					Uri originalUri = data.getData();

					if (originalUri != null) {

						Intent intent = new Intent(this, PicUploadActivity.class);

						intent.putExtra("uri", ImageFileHelper
								.uriToRealPath(originalUri, this));
						intent.putExtra("id", ContentId);
						startActivity(intent);
					}

				} else if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {

					Intent intent = new Intent(this, PicUploadActivity.class);

					// The camera branch reads the URI that vsapi stored under "URI"; an empty
					// string means none was saved, so nothing is started.
					String p = vsapi.getString(null, "URI", "");

					if (!p.equals("")) {

						intent.putExtra("uri", ImageFileHelper.uriToRealPath(
								Uri.parse(p), this));
						intent.putExtra("id", ContentId);
						startActivity(intent);

					}

				}

			} catch (Exception e) {
				// Any failure, such as null data or a failed path conversion, ends in a toast.
				Log.e("TAG", "e" + e.getMessage());
				Toast.makeText(this, "选择图片错误!", Toast.LENGTH_SHORT).show();

			}

	};
	
	@Override
	public void onClick(CustomViewItemClickEvent event) {

		int eicon = event.getIcon();
		// Reset on each click so an icon with no branch never starts a stale intent.
		intent2 = null;

		if (eicon == R.drawable.btn_zoneinfo) {
			intent2 = new Intent(this, ZoneInfoActivity.class);
			intent2.putExtra("id", zoneId);
			intent2.putExtra("address", ZoneInfoActivity.address);
			intent2.putExtra("ContentId", ContentId);
			intent2.putExtra("name", sName);
			intent2.putExtra("spot", spotFlag);
			intent2.putExtra("latitude", latitude);
			intent2.putExtra("longitude", longitude);
		}
		if (eicon == R.drawable.th_menu_photo_p) {

			
		}
		
		if (eicon == R.drawable.btn_traffic) {

			// Traffic opens its own screen through MapUtil; the result is kept in restart, and
			// intent2 stays null.
			restart=MapUtil.goToTraffic(this, ZoneInfoActivity.address);
			
			intent2=null;
		}

		if (eicon == R.drawable.btn_sides) {
			intent2 = new Intent(this, SceneryList.class);
			intent2.putExtra("id", zoneId);
			intent2.putExtra("ContentId", ContentId);
			intent2.putExtra("name", sName);
			intent2.putExtra("tieckt", ticketFlag);
			intent2.putExtra("spot", spotFlag);
			intent2.putExtra("latitude", latitude);
			intent2.putExtra("longitude", longitude);
		}

		if (eicon == R.drawable.btn_buy) {
			intent2 = new Intent(this, TicketListActivity.class);
			intent2.putExtra("id", zoneId);
			intent2.putExtra("ContentId", ContentId);
			intent2.putExtra("name", sName);
			intent2.putExtra("spot", spotFlag);
			intent2.putExtra("latitude", latitude);
			intent2.putExtra("longitude", longitude);

		}

		
		if (intent2 != null) {

			startActivity(intent2);
			PhotoActivity.this.overridePendingTransition(R.anim.left_to_right,
					R.anim.right_to_left);
		}

	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// restart is written to the bundle only when true.
		if(restart)
			outState.putBoolean("restart", restart);
		super.onSaveInstanceState(outState);
	}

	/**
	 * JavaScript bridge. The page calls these methods off the UI thread, so view work goes through
	 * handler or webView.post.
	 */
	class Test {

		/**
		 * Caches the page HTML on its own thread under key, which the offline path in init() later
		 * reads.
		 */
		public void dismiss(final String html) {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
			if (html != null) {

				new Thread(new Runnable() {
					public void run() {
						vsapiData data = new vsapiData();
						data.mData = html.getBytes();
						vsapi.saveFile(key, data);
						Log.i("js671", "缓存网页：photo" + zoneId);

					}
				}).start();
			}

		}

		public String getDomainName() {
			return vsapi.msServer;
		}

		public String getSession() {
			return vsapi.sSession;
		}

		public String getId() {
			return zoneId + "";
		}

		public void loading() {

			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}

		/**
		 * page arrives as a string; "0" means the first page is empty.
		 */
		public void noMore(String page) {

			Log.i("js671", "第" + page + "页没有照片");

			Message msg = new Message();

			if (page.equals("0")) {

				msg.what = 4;

			} else {
				msg.what = 3;
			}

			handler.sendMessage(msg);
		}

		public void addImg(String img, int page) {

			// A repeated page keeps its first JSON; getJson returns "" for a page never stored.
			if (!jsonDataList.containsKey(page)) {
				jsonDataList.put(page, img);
			}

			Log.i("js671", "page:" + page);

		}

		
		/**
		 * Hides the menu, loads the image page for index, then sets flag so zoom and Back switch
		 * to single-image mode.
		 */
		public void jump(int index) {

			handler.sendEmptyMessage(dis_msg);

			final String _url = "http://" + vsapi.msServer
					+ "/tsapi/html5/photoImageView.html?" + "session="
					+ vsapi.sSession + "&id=" + zoneId + "&index=" + index;

			webView.post(new Runnable() {
				public void run() {
					webView.loadUrl(_url);
				}
			});
			Log.i("js671", _url.replace("session=" + vsapi.sSession, "session=***"));
			flag = true;

			handler.sendEmptyMessage(set_zoom);

		}

		public String getJson(int page) {
			Log.i("js671", page + "");
			String json = "";
			if (jsonDataList.containsKey(page)) {
				Log.i("js671", jsonDataList.get(page));
				json = jsonDataList.get(page);
			} else {
				Log.i("js671", "null");
			}

			return json;
		}

		public void debug(String str) {
			Log.e("js671", str);
		}

		public int getIsPointDown() {
			return (mode == 1) ? 1 : 0;
		}

		/**
		 * Reported in dp; for example, 1080 px at density 3.0 gives 360.
		 */
		public int getScreenWidth() {

			return (int) (webView.getWidth() / density);
		}

		public int getScreenHeight() {

			return (int) (webView.getHeight() / density);
		}

		public void setIndex(int index, int length) {
			// The page sends a zero-based index; adding 1 makes it one-based for the counter.
			PhotoActivity.this.index = index + 1;
			PhotoActivity.this.length = length;
			handler.sendEmptyMessage(set_index);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.setVisibility(View.GONE);
			webView.destroy();
		}
		dialog.dismiss();
		// Stops handler from acting on messages that arrive after destruction.
		isRun = false;
		if (imgs != null) {
			imgs.clear();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Hidden while stopped; onResume makes it visible again.
		if (webView != null) {
			webView.setVisibility(View.GONE);
		}

	}

	/**
	 * Cache key "photo"+zoneId, set in init().
	 */
	String key;
}
