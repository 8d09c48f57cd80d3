/*
 * Shows a subject detail page in a WebView. With a network connection it loads the page from the
 * server, passing the session and the subject id taken from the intent. Without one, a background
 * task reads a cached copy stored under a per-user key, writes it out as an HTML file and loads
 * that file instead. A shared Handler closes the loading dialog once the page reaches full
 * progress or the cache attempt ends. Page scripts can call jump through the registered JavaScript
 * object to look up a zone by content id and open its detail screen, with a second dialog shown
 * during that lookup.
 */
package net.torverex.android.library;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.fenmeto.jni.vsapi;
import com.fenmeto.jni.vsapiData;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.entity.Spot;
import net.torverex.android.library.logic.SpotManager;
import net.torverex.android.library.service.service;
import net.torverex.android.library.util.NetworkUtil;
import net.torverex.android.library.widget.TitleView;

public class TravelContentActivity extends BaseActivity {
	/**
	 * MSG_SHOW opens openZoneDialog. MSG_DISS closes whichever of the two dialogs is showing.
	 */
	private static final int MSG_SHOW = 1;
	private static final int MSG_DISS = 2;
	private static final String TAG = TravelContentActivity.class
			.getSimpleName();

	private ProgressDialog dialog;
	private ProgressDialog openZoneDialog;
	private TitleView titleView;
	WebView webView;

	private int contentId;
	String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		// The cache key joins a fixed prefix with the current user number, so each user reads only
		// their own cached page.
		key = "travelContent" + vsapi.uUserNumber;
		titleView = (TitleView) findViewById(R.id.webview_titleView);
		titleView.setLeftButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		webView = (WebView) findViewById(R.id.webview);

		// If the "id" extra is missing, the value is 0, and that 0 is still sent as the subject
		// parameter.
		contentId = getIntent().getIntExtra("id", 0);
		openZoneDialog = new ProgressDialog(this);
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载，请稍候");
		dialog.show();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// On the online path, reaching 100 is the only thing that dismisses the loading
				// dialog; a page that never finishes leaves it up until finish().
				if (newProgress == 100) {
					handler.sendEmptyMessage(MSG_DISS);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		// Page scripts see this object under the name "TravelContentActivity" and call jump with a
		// content id string.
		webView.addJavascriptInterface(new MyJavascriptInterface(),
				"TravelContentActivity");
		if (NetworkUtil.isNetworkAvailable(this)) {
			String url = "http://" + vsapi.msServer
					+ "/tsapi/html5/subject_detail.php?session=" //$NON-NLS-1$
					+ vsapi.sSession + "&subject=" + contentId
					+ "&device=phone&version=2"; //$NON-NLS-1$
			webView.loadUrl(url);
		} else {
			// 无网络时加载本地缓存的页面
		 new AsyncTask<String, String, String>() {
				@Override
				protected String doInBackground(String... params) {
					String path = null;
					vsapiData data = new vsapiData();
					// Any failure while reading or saving the cache is caught and leaves path
					// null, which onPostExecute reports as no network.
					try {
						vsapi.getFile(key, data);
						path  =  NetworkUtil.saveHtml(new String(data.mData), key);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return path;
				}
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if(result!=null){
						webView.loadUrl(result);
					}else {
						Toast.makeText(TravelContentActivity.this, "暂无网络！", Toast.LENGTH_SHORT).show();
					}
					// The dismiss is sent whether or not a cached page was found.
					handler.sendEmptyMessage(MSG_DISS);
				}
				}.execute("");
		}

	}

	class MyJavascriptInterface {

		public void jump(String ContentID) {

			handler.sendEmptyMessage(MSG_SHOW);
			// Integer.parseInt throws NumberFormatException for non-numeric text, so the page must
			// pass digits only.
			int id = Integer.parseInt(ContentID);
			final List<Spot> list = new ArrayList<Spot>();
			double[] mLocation = { 0, 0, 0, 0 };
			// Fills list with zones matching the id, searched around the service's current
			// location; only the first entry is used below.
			SpotManager.getZone("", null, id, service.myLocation, mLocation,
					0, 0, 20, 0, 0, list); // 获得景区
			handler.sendEmptyMessage(MSG_DISS);
			if (list.size() > 0) {
				Spot spot = list.get(0);
				Intent it = new Intent(TravelContentActivity.this,
						ZoneInfoActivity.class); // 跳转到景区详情
				it.putExtra("id", spot.getId());
				it.putExtra("ContentId", spot.getContentId());
				it.putExtra("name", spot.getab_name());
				it.putExtra("address", spot.getAddress());
				it.putExtra("latitude", spot.getC_latitude());
				it.putExtra("longitude", spot.getC_longitude());
				startActivity(it);
			} else {
				Toast.makeText(TravelContentActivity.this, "获取景区失败", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * The Handler is built during construction on the thread that created the activity, so
	 * callbacks from other threads change the dialogs only by posting messages here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SHOW:
				openZoneDialog.setMessage("正在打开景区");
				openZoneDialog.show();

				break;
			case MSG_DISS:
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (openZoneDialog.isShowing()) {
					openZoneDialog.dismiss();
				}
				break;
			}
		}

	};

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	public void finish() {
		super.finish();
		// Both dialogs are cancelled and pending messages dropped, so a queued MSG_SHOW cannot
		// reopen a dialog after the activity has begun closing.
		if (dialog != null) {
			dialog.cancel();
		}
		if (openZoneDialog != null) {
			openZoneDialog.cancel();
		}
		handler.removeMessages(MSG_DISS);
		handler.removeMessages(MSG_SHOW);
	}

}
