/*
 * Shows one content item's details in a WebView, using the id, name, column, type, score and
 * coordinates passed in the launching intent. The page comes from the vsapi server, with those
 * values in the query string and the session appended. A progress dialog covers the screen until
 * the page is 80% loaded. A JavaScript bridge lets the page open the dialer or a photo screen. The
 * right title button opens a map at the passed coordinates.
 */
package net.torverex.android.library;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenmeto.jni.vsapi;

import net.torverex.android.library.maputils.MapUtil;
import net.torverex.android.library.widget.CustomProgressDialog;

public class DetailActivity extends BaseActivity {
	private int type;
	private static String TAG="DetailActivity";
	private WebView webView;
	private TextView textView_title;

	private int columnid;
	private int contentId;
	private String name;
	private double la;
	private double lo;
	private int score;

	private ImageButton leftBtn;
	private ImageButton rightBtn;
	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		// Only the chrome client's progress callback below ever dismisses this dialog.
		dialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		dialog.show(null);

		findView();
		// Missing extras fall back to 0 for numbers and coordinates and to null for the name, and
		// those values still go into the page URL.
		contentId = getIntent().getIntExtra("ContentId", 0);
		name = getIntent().getStringExtra("name");
		columnid=getIntent().getIntExtra("parent_column", 0);
		type=getIntent().getIntExtra("type", 0);
		la=getIntent().getDoubleExtra("latitude", 0);
		lo=getIntent().getDoubleExtra("longitude", 0);
		score = getIntent().getIntExtra("score", 0);
		textView_title.setText(name);

		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// The dialog hides at 80 rather than 100, before the load completes; every later
				// callback above 80 calls dismiss again.
				if (progress >= 80) {
					dialog.dismiss();
				}
				super.onProgressChanged(view, progress);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
					// The superclass returns false, so every link the page follows loads inside
					// this WebView rather than in another app.
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						return super.shouldOverrideUrlLoading(view, url);
					}
				});
		// Page scripts reach the bridge through a global object named after TAG, "DetailActivity".
		webView.addJavascriptInterface(new JavascriptInterface(),TAG);
		// For example, type 1, column 5, score 3 and id 42 give
		// "?type=1&city_type_column=5&score=3&id=42".
		String extra="?type="+type+"&city_type_column="+columnid+"&score="+score+"&id="+contentId;
		String url="http://"+vsapi.msServer+"/tsapi/html5/details.php"+extra;
		webView.loadUrl(url+"&session="+vsapi.sSession);
		// 日志中不输出session
		Log.i(TAG, url);
	}
	private void findView() {
		webView = (WebView) findViewById(R.id.webview);
		textView_title = (TextView) findViewById(R.id.TextView_title);
		// This screen shows its own bar in place of the layout's title view.
		findViewById(R.id.webview_titleView).setVisibility(View.GONE);
		((View) textView_title.getParent()).setVisibility(View.VISIBLE);
		leftBtn=(ImageButton)findViewById(R.id.leftIcon);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightBtn=(ImageButton)findViewById(R.id.rightIcon);
		rightBtn.setBackgroundResource(R.drawable.btn_refresh);
		// The map screen is chosen on each tap from the current MapUtil setting, so changing the
		// setting takes effect without reopening this screen.
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				// 用户选择了使用google地图
				if (MapUtil.getMapType(DetailActivity.this).equals(MapUtil.MapType.google)) {
					intent = new Intent(DetailActivity.this, GoogleMapActivity.class);
				} else {
					intent = new Intent(DetailActivity.this, AmapMapActivity.class);
				}
				intent.putExtra("name", name);
				intent.putExtra("latitude", la);
				intent.putExtra("longitude", lo);
				DetailActivity.this.startActivity(intent);
			}
		});
	}

	public class JavascriptInterface { 
		Intent intent_call;
		@SuppressWarnings("unused")
			public void call(String number){
			Log.e("TAG", number);
			intent_call=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+number));

				startActivity(intent_call);
			}

		Intent intent;
		public void jump2photo() {
			// The photo intent is built on the first call and reused, carrying the content id and
			// name read in onCreate.
			if(null==intent){
				intent=new Intent(DetailActivity.this,PhotoActivity.class);
				intent.putExtra("content", contentId);
				intent.putExtra("name", name);
			}
			startActivity(intent);
		}
	}
}
