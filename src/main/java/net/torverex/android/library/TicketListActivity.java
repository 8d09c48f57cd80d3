/*
 * Displays a zone's ticket list in a WebView and bridges the page's JavaScript back to native
 * code. Online, the page is loaded from the vsapi server with the zone id and session; offline,
 * the last copy cached under key "yuding" plus the zone id is written out to a file and loaded
 * instead. The page fills that cache itself by calling dismiss with its HTML, and calls yuding to
 * open ReserveActivity and call to open the dialer. Every path that finishes loading sends message
 * 2 to handler, which closes the progress dialog.
 */
package net.torverex.android.library;

import android.annotation.SuppressLint;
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

import net.torverex.android.library.util.AccountUtils;
import net.torverex.android.library.util.NetworkUtil;
import net.torverex.android.library.widget.CustomProgressDialog;
import net.torverex.android.library.widget.TitleView;

@SuppressLint("JavascriptInterface")
public class TicketListActivity  extends BaseActivity{

	WebView webView;
	int zoneId;
	CustomProgressDialog dialog;

	TitleView title_view;

	int ContentId;
	Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		String sName = getIntent().getStringExtra("name");

		title_view = (TitleView) findViewById(R.id.webview_titleView);
		title_view.setText(sName);

		title_view.setLeftButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TicketListActivity.this.finish();
			}
		});

		webView = (WebView) findViewById(R.id.webview);
		dialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		dialog.show(null);
		zoneId = getIntent().getIntExtra("id", 0);
		ContentId = getIntent().getIntExtra("ContentId", -1);

		// Set before either load path runs, since the offline task and the JavaScript dismiss
		// callback both read it as the cache key.
		key = "yuding" + zoneId;
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Message 2 is the only code handler reacts to; it closes the progress dialog once
				// the page reports full progress.
				if (newProgress == 100) {
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String url_dial="tel";
				// URLs starting with "tel" are consumed without loading; the page dials through
				// the bridge's call method instead.
				if(url_dial.equals(url.substring(0, 3)))	{
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
                
		// The page reaches the Test methods under the JavaScript name "YudingListActivity".
		webView.addJavascriptInterface(new Test(),"YudingListActivity");

		if(NetworkUtil.isNetworkAvailable(this)){
			String url = "http://" + vsapi.msServer
					+ "/tsapi/ticket/ticketlist.php?zid="+ zoneId + "&session="+ vsapi.sSession + "&version=2";
			webView.loadUrl(url);
		}else{
			new AsyncTask<String, String, String>() {

				protected String doInBackground(String... params) {
					String fName = null;
					try {
						vsapiData data = new vsapiData();
						vsapi.getFile(key, data);
						// data.mData is decoded as text and written to a file; the returned path
						// is then loaded as the URL, and any failure leaves fName null.
						fName = NetworkUtil.saveHtml(new String(data.mData), key);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return fName;
				};

				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if (result != null)
						webView.loadUrl(result);
					else
						Toast.makeText(TicketListActivity.this, "暂无网络！", Toast.LENGTH_SHORT).show();

					// Sent whether or not the cached page existed, so the dialog never stays open
					// offline.
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				};
			}.execute("");
		}
	}

	String key;

	class Test {
		public void yuding(String productId,String isLoginFirst) {
			Log.i("js671", productId);
			// The Intent is created once and reused, so each call overwrites both extras before
			// starting.
			if (intent == null) {
				intent = new Intent(TicketListActivity.this, ReserveActivity.class);
			}
			intent.putExtra("pid", productId);
			
			// Only the exact string "1" requires sign-in; any other value, null included, stores
			// false and starts reservation directly.
			if("1".equals(isLoginFirst)){
				intent.putExtra("isLoginFirst", true);
				// When not signed in, checkLogin has already shown a prompt and opened
				// LoginActivity, so the reservation screen is not started.
				if(!checkLogin()){
				return;
				}
			}else{
			intent.putExtra("isLoginFirst", false);
			}
			
                   startActivity(intent);
                     
		}

		public void dismiss(final String html) {


			// JavaScript bridge calls arrive off the UI thread, so closing the dialog is handed to
			// handler.
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);

			// Writes the page's own HTML to the vsapi cache on a separate thread, making it the
			// copy the offline path loads next time.
			new Thread(new Runnable() {

				@Override
				public void run() {
					vsapiData data = new vsapiData();
					data.mData = html.getBytes();
					vsapi.saveFile(key, data);
					Log.i("js671", "缓存网页：yuding" + zoneId);
				}
			}).start();

		}

		public void call(String number){
			Log.e("TAG", number);
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.fromParts("tel", number, null));
					startActivity(intent);
		}
	}

	private boolean checkLogin(){
		boolean flag = true;
		if(!AccountUtils.isSignned()){
			flag=false;
			Toast.makeText(TicketListActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(TicketListActivity.this, LoginActivity.class);
			startActivity(intent);
		}
		return flag;
	}

	/**
	 * Created as a field initializer in the activity, so its messages run on the UI thread where
	 * the dialog may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				dialog.dismiss();
				break;
			}
		};
	};

}
