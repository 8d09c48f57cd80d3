/*
 * Shows the user's ticket orders in a WebView and lets the loaded pages call back into Java
 * through MyJavascriptInterface. Online, onCreate loads the order list from the vsapi server using
 * the session. Offline, it loads the page last saved under key instead. Page callbacks and load
 * events report to the handler with message codes: 1 shows the progress dialog, 2 hides it, and 3
 * starts abolish, which cancels order_id on the server and reloads the page.
 */
package net.torverex.android.library;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fenmeto.jni.vsapi;
import com.fenmeto.jni.vsapiData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import net.torverex.android.library.alipay.MobileSecurePayHelper;
import net.torverex.android.library.util.NetworkUtil;
import net.torverex.android.library.util.ProjectConfig;
import net.torverex.android.library.widget.CustomProgressDialog;
import net.torverex.android.library.widget.TitleView;

public class OrderListActivity extends BaseActivity{
	/**
	 * Hunanversion is sent as the version parameter by jump_new and by onCreate when
	 * ProjectConfig.city_choose is set; otherwise onCreate sends Normalversion.
	 */
	private static final String Hunanversion="2";
	private static final String Normalversion="0"; 
	WebView webView;
	String key;
	private TitleView title; 
	/**
	 * Its public methods are exposed to page scripts under the name OrderListActivity and run off
	 * the UI thread. That is why they reach the dialog through the handler and the WebView through
	 * webView.post.
	 */
	class MyJavascriptInterface {
		//跳转到订单详细
		public void jump(String id){
			// order_id is stored on the activity, so a later abolish call cancels the order that
			// was opened last.
			order_id = id;
			Message msg=new Message();
			msg.what=1;
			handler.sendMessage(msg);
			
			final String url = "http://"+vsapi.msServer+"/tsapi/ticket/orderinfo.php?session="+vsapi.sSession+"&order_id="+order_id;
			webView.post(new Runnable() {
				public void run() {
					webView.loadUrl(url);
				}
			});
			
			Log.i("js671","orderinfo order_id="+order_id);
		}
		//跳转到新的订单页面
		public void jump_new(String id, String isPaid) {
			order_id = id;
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
			final String url = "http://" + vsapi.msServer + "/tsapi/ticket/orderinfo.php?session="
					+ vsapi.sSession + "&order_id=" + order_id
					+ "&version=" + Hunanversion + "&isPaid=" + isPaid;
			webView.post(new Runnable() {
				public void run() {
					webView.loadUrl(url);
				}
			});
			Log.i("js671", "orderinfo order_id=" + order_id + ",isPaid=" + isPaid);
		}
		
		//调试
		public void debug(String s){
			Log.d("js671", "json="+s);
		}
		
		//关闭progressDialog,并保存网页
		public void dismiss(final String html){
			// The page passes its own HTML here. It is written under key on a background thread,
			// so the offline branch of onCreate can show it without a network.
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
			new Thread(new Runnable() {
				public void run() {
					vsapiData data = new vsapiData();
					data.mData = html.getBytes();
					vsapi.saveFile(key , data);
					Log.i("js671","缓存网页：order"+vsapi.uUserNumber);
				}
			}).start();
		}
		
		//拨打电话
		public void call(String number){
			Intent it = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+number));
			startActivity(it);
		}
		
		//取消订单
		public void abolish(){
			Message msg = new Message();
			msg.what = 3;
			handler.sendMessage(msg);
		}
		
		//支付
		public void pay( String order_id, String order_no, String subject, String body, String fee ){
			MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(OrderListActivity.this);
			if(mspHelper.detectMobile_sp()){
				Intent intent=new Intent(OrderListActivity.this, AlipayActivity.class);
				intent.putExtra("order_id",order_id);
				intent.putExtra("order_no",order_no);
				intent.putExtra("subject",subject);
				intent.putExtra("body",body);
				intent.putExtra("fee",fee);
				startActivity(intent);	
				finish();
			}
		}
	}
	
	private CustomProgressDialog dialog;
	private String order_id;	//订单号
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		title = (TitleView)findViewById(R.id.webview_titleView);
		title.setText("我的订单");
		title.setLeftButtonOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}	
			}
			
		});
		
		// key is built per user, so cached pages of different users do not overwrite each other.
		// It must be set before any dismiss callback or offline read uses it.
		key = "order"+vsapi.uUserID;
		
		dialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		// Code 1 shows the progress dialog once the main looper handles the message; the dialog
		// was created on the line before.
		Message msg=new Message();
		msg.what=1;
		handler.sendMessage(msg);
		
		//载入网页
		webView = (WebView)findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Reaching 100 percent hides the dialog. This also ends the wait started by jump,
				// by jump_new, and by the reload after a cancel.
				if(progress==100){
					Message msg=new Message();
					msg.what=2;
					handler.sendMessage(msg);
				}
				super.onProgressChanged(view, progress);
			}
		});
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link starting with tel is reported as handled, so the WebView neither loads
				// nor opens it.
				if("tel".equals(url.substring(0, 3))){
					return true;
				}  				
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		webView.addJavascriptInterface(new MyJavascriptInterface(),"OrderListActivity");
		
		if(NetworkUtil.isNetworkAvailable(this)){
			String version = Normalversion;
			if (ProjectConfig.city_choose) {
				version = Hunanversion;
			}
			String url = "http://"+vsapi.msServer+"/tsapi/ticket/orderlist.php?session="+vsapi.sSession+"&version="+version;
			webView.loadUrl(url);		
			Log.i("js671","uid="+vsapi.uUserID+",orderlist version="+version);	
		}else{
			new AsyncTask<String, String, String>() {
				@Override
				protected String doInBackground(String... params) {
					String result = null;
					try {
						vsapiData data = new vsapiData();
						vsapi.getFile(key, data);
						// Any failure while reading or saving the cache leaves result null, which
						// the UI step turns into a no-network message. In either case the dialog
						// is hidden afterwards.
						result = NetworkUtil.saveHtml(new String(data.mData), key);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return result;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if(result != null){
						webView.loadUrl(result);
					}else{
						Toast.makeText(OrderListActivity.this, "暂无网络！", Toast.LENGTH_SHORT).show();
					}
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}.execute("");
		}
	}
	private void abolish() {
		dialog.show("正在取消订单...");
		new AsyncTask<String,String,String>(){
			@Override
			protected String doInBackground(String... params) {
				String result = null;
				// The server's answer is the first line of the response. Only the exact text
				// success counts; an exception leaves the result null, which is treated as a
				// failure.
				String url = "http://"+vsapi.msServer+"/tsapi/ticket/ordercancel.php?session="+vsapi.sSession+"&order_id="+order_id;
				Log.i("js671","ordercancel order_id="+order_id);
				HttpURLConnection conn = null;
				try{
					URL Url = new URL(url);
					conn = (HttpURLConnection) Url.openConnection();
					InputStream in=conn.getInputStream();//获取连接输入流
					InputStreamReader reader = new InputStreamReader(in);
					BufferedReader bReader = new BufferedReader(reader);
					result = bReader.readLine();
					bReader.close();
					reader.close();
					in.close();
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					if(conn != null)
						conn.disconnect();
				}
				return result;
			}
			@Override
			protected void onPostExecute(String result) {
				if("success".equals(result)){
					Toast.makeText(OrderListActivity.this, "取消成功！",Toast.LENGTH_SHORT).show();
					// On success the WebView steps back from the order detail and reloads, and the
					// dialog stays up until that load reaches 100 percent.
					webView.goBack();
					dialog.show(null);						
					webView.reload();
				}else{
					Toast.makeText(OrderListActivity.this, "取消失败！",Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
				super.onPostExecute(result);
			}
			
		}.execute("");	
	}
	
	/**
	 * The handler is created on the main thread, so its messages run there even when they are sent
	 * from the script interface's thread.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case 1:
					dialog.show(null);
					break;
				case 2:
					dialog.dismiss();
					break;
				case 3:
					abolish();
					break;
			}
		}
	};
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back first walks the WebView's history and leaves the activity only when there is no
		 // page to return to, just as the title bar's left button does.
		 if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			 	webView.goBack();
				return true;
		 }
		 return super.onKeyDown(keyCode, event);
	 }
}
