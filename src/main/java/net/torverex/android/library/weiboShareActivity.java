/*
 * Shows a share page for a twitter account in a WebView. onCreate closes the screen unless a
 * nonzero twitter extra and a non-empty vsapi session exist. It maps the content type to operate 1
 * or 2 and loads share.php, or, offline, the copy cached under "share". The page calls Test,
 * exposed as "ShareActivity", off the UI thread; Test posts messages so the handler dismisses or
 * shows the dialog or finishes the activity.
 */
package net.torverex.android.library;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.fenmeto.jni.vsapi;
import com.fenmeto.jni.vsapiData;

import net.torverex.android.library.util.NetworkUtil;
import net.torverex.android.library.util.ProjectConfig;
import net.torverex.android.library.widget.CustomProgressDialog;
import net.torverex.android.library.widget.TitleView;

/**
 * 微博分享页面
 * 
 */
public class weiboShareActivity extends BaseActivity {

	/** 自我推荐，腾讯微博 */
	public static final String CONTENT_TYPE_TENCENT_SELF_RECOMMEND = "self_recommend_tencent";

	/** 自我推荐，新浪微博 */
	public static final String CONTENT_TYPE_SINA_SELF_RECOMMEND = "self_recommend_sina";

	/** 活动推荐，腾讯微博 */
	public static final String CONTENT_TYPE_TENCENT_ACTIVITY_RECOMMEND = "activity_recommend_tencent";

	/** 活动推荐，新浪微博 */
	public static final String CONTENT_TYPE_SINA_ACTIVITY_RECOMMEND = "activity_recommend_sina";

	/**
	 * Intent extra that holds one of the CONTENT_TYPE constants above.
	 */
	public static final String KEY_CONTENT_TYPE = "content_type";

	/**
	 * Intent extra with the twitter id; 0 or absent closes the screen at once.
	 */
	public static final String KEY_TWITTER = "twitter";

	private WebView webView;

	private CustomProgressDialog dialog;

	private TitleView title_view;

	private int twitter;

	/**
	 * One fixed cache key, so all share types read and overwrite the same cached page.
	 */
	private String key = "share";

	boolean isRun = true;

	String content_type = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		dialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		dialog.show(null);
		findView();
		twitter = getIntent().getIntExtra(KEY_TWITTER, 0);
		// An empty session ends the screen here, because the share URL needs it.
		if (twitter == 0 || TextUtils.isEmpty(vsapi.sSession)) {
			finish();
		} else {
			if (ProjectConfig.city_choose && twitter == 1) {
				finish();
			}
			content_type = getIntent().getStringExtra(KEY_CONTENT_TYPE);
			// Self-recommend types give "1" and activity types give "2"; any other value, null
			// included, leaves it empty, so the URL ends with "&operate=".
			String share_type = "";
			if (CONTENT_TYPE_TENCENT_SELF_RECOMMEND.equals(content_type) || CONTENT_TYPE_SINA_SELF_RECOMMEND.equals(content_type) ) {
				/** 自我推荐 */
				share_type = 1 + "";
			} else if (CONTENT_TYPE_TENCENT_ACTIVITY_RECOMMEND.equals(content_type) || CONTENT_TYPE_SINA_ACTIVITY_RECOMMEND.equals(content_type) ) {
				/** 活动推荐 */
				share_type = 2 + "";
			}
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			webView.addJavascriptInterface(new Test(), "ShareActivity");
			if (NetworkUtil.isNetworkAvailable(this)) {
				String url = "http://" + vsapi.msServer + "/tsapi/html5/share.php?session=" + vsapi.sSession
						+ "&twitter=" + twitter + "&operate=" + share_type;
				webView.loadUrl(url);
				Log.i("url", "share twitter=" + twitter + "&operate=" + share_type);
			} else {
				new AsyncTask<String, String, String>() {

					@Override
					protected String doInBackground(String... params) {
						String saveHtml = null;
						try {
							vsapiData data = new vsapiData();
							vsapi.getFile(key, data);
							saveHtml = NetworkUtil.saveHtml(new String(data.mData), key);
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
							Toast.makeText(weiboShareActivity.this, "暂无网络！", Toast.LENGTH_SHORT).show();
						}
						// Unlike the network path, the dialog closes here whether or not a cached
						// page was found.
						dialog.dismiss();
					}

				}.execute("");
			}
		}
	}

	private void findView() {
		title_view = (TitleView) findViewById(R.id.webview_titleView);
		title_view.setText("发布微博");
		title_view.setLeftButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.webview);
	}

	/**
	 * Bridge for the page's JavaScript; its methods run off the UI thread and change the screen
	 * only by messages to handler.
	 */
	class Test {

		public String getServer() {
			return vsapi.msServer;
		}

		public String getSession() {
			// Asking for the session also posts message 3, which shows the loader again.
			showLoader();
			Log.i("js671", "getsession");
			return vsapi.sSession;
		}

		public void showLoader() {
			Message msg = new Message();
			msg.what = 3;
			handler.sendMessage(msg);
		}

		public String getTwitter() {
			Log.i("js671", "twitter:" + twitter);
			return twitter + "";
		}

		/**
		 * Message 1 closes the dialog; non-empty HTML is saved under "share" on a new thread for
		 * offline use.
		 */
		public void dismiss(final String html) {
			Message msg = new Message();
			msg.what = 1;
			Log.e("TAG", "msg" + msg.what);
			handler.sendMessage(msg);
			if (html != null && !"".equals(html)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						vsapiData data = new vsapiData();
						data.mData = html.getBytes();
						vsapi.saveFile(key, data);
						Log.i("js671", "缓存网页：share");
					}
				}).start();
			}
		}

		/**
		 * This finish belongs to Test, not the activity; it posts message 2 so the activity's
		 * finish runs on the main thread.
		 */
		public void finish() {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		}

		public void debug(String s) {
			Log.i("js671", "debug=" + s);
		}

		public String getContentKey() {
			Log.i("js671", "debug=" + content_type);
			// When city_choose is set, the field itself is replaced with "hunan", so later calls
			// also return it.
			if (ProjectConfig.city_choose){
				content_type = "hunan";
			}
			return content_type;
		}

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// isRun becomes false in onDestroy, so messages posted by the page afterwards do
			// nothing.
			if (isRun) {
				switch (msg.what) {
				case 1:
					Log.e("TAG", "" + msg.what);
					dialog.dismiss();
					break;
				case 2:
					finish();
					break;
				case 3:
					dialog.show(null);
					break;
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dialog.dismiss();
		isRun = false;
	}
}
