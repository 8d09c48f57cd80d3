/*
 * Opens a details page in a WebView whose URL is built from the server address, the intent's
 * column, id and type extras, and the current session. A progress dialog covers loading until the
 * page reports 80 percent.
 */
package net.torverex.android.library;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenmeto.jni.vsapi;

import net.torverex.android.library.widget.CustomProgressDialog;
import net.torverex.android.library.widget.TitleView;

public class InformationActivity extends BaseActivity {
	
	public static String TAG = "InformationActivity";
	private WebView webView;
	private int columnid,contentId,parentColumnId,attribute;
	
	/**
	 * Static, so the type from the most recent onCreate is visible to other classes.
	 */
	public static int type = 0;
	
	private String name;// 标题名
	private TitleView  title_view;
	CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		dialog=new CustomProgressDialog(this, R.style.CustomProgressDialog);
		dialog.show(null);
		findView();
		columnid = getIntent().getIntExtra("column", 0);
		contentId = getIntent().getIntExtra("id", 0);
		name = getIntent().getStringExtra("name");
		parentColumnId = getIntent().getIntExtra("parent_column", 0);
		type = getIntent().getIntExtra("type", 0);
		attribute=getIntent().getIntExtra("attribute", 0);
		title_view.setText(name);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
					// Dismisses at 80 percent rather than at completion; later progress calls
					// dismiss again.
					if (newProgress >= 80) {
						dialog.dismiss();
					}
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Delegating to the default means the WebView loads clicked links itself.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		// Missing int extras default to 0 in the query.
		String url = "http://" + vsapi.msServer + "/tsapi/html5/details.php?type=" + type + "&city_type_column=" + parentColumnId + "&"
				+ "column=" + columnid + "&attribute="+attribute+"&id=" + contentId + "&session=" + vsapi.sSession;
		webView.loadUrl(url);
		// 日志中不输出session
		Log.i(TAG, url.substring(0, url.indexOf("&session=")));
	}

	/**
	 * Sets up the title's back button to close the activity.
	 */
	private void findView() {
		webView = (WebView) findViewById(R.id.webview);
		title_view=(TitleView) findViewById(R.id.webview_titleView);//标题栏控制器
		title_view.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InformationActivity.this.finish();
			}
		});
	}
}
