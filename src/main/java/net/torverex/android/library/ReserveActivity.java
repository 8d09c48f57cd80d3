/*
 * Hosts the ticket-reservation web page for one pid in a WebView and links it to native features
 * through the object registered as "DingpiaoActivity". onCreate loads the order page when online,
 * or the HTML cached under key when offline. The page then calls the Test methods, mainly dismiss,
 * which stores the booking limits, works out a default date with initDate, pushes it into the page
 * and caches the HTML. Calls from the page reach the UI thread through handler: message 2 closes
 * the progress dialog and message 3 runs toSubmit, which auto-registers with autoRegist when no
 * user number is set and then asks the page to submit. Results go back to the page by loading
 * javascript: URLs.
 */
package net.torverex.android.library;

import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.Toast;

import com.fenmeto.jni.vsapi;
import com.fenmeto.jni.vsapiData;
import com.fenmeto.util.Misc;

import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.torverex.android.library.alipay.MobileSecurePayHelper;
import net.torverex.android.library.util.AccountUtils;
import net.torverex.android.library.util.NetworkUtil;
import net.torverex.android.library.widget.CustomProgressDialog;
import net.torverex.android.library.widget.TitleView;

public class ReserveActivity extends BaseActivity {
	private CustomProgressDialog dialog;
	private TitleView title_view;
	private WebView webView;
	private String pid;
	private Intent intent;
	/**
	 * Set in onCreate and cleared after the first default date is pushed to the page, so later
	 * dismiss calls never overwrite a date the user chose.
	 */
	boolean isFirst;
	private int nowDay;// 今天的天数
	private int year;
	private int month;
	private int day;
	private String time;// 当前时间
	String defaultTime;// 网页上应该给出的默认日期的字符串
	private String mytime;// date控件选择的日期的字符串
	/**
	 * Days of advance booking reported by the page; stays 0 when the page sends an empty or
	 * non-numeric value.
	 */
	private int daylimit = 0;
	/**
	 * "HH:mm" latest booking time of day, with "00:00" already turned into "24:00" by dismiss; may
	 * be null.
	 */
	private String timelimit;
	private String key;// 缓存标示 "reserve" + pid
	private DatePickerDialog datePickerDialog;

	// 自动注册
	String number;
	String password;
	String MD5Password;
	String account;

	/**
	 * Filled by setUserInfo from the WebView's script thread and read by autoRegist's background
	 * thread.
	 */
	private Map<String, String> userInfos = new HashMap<String, String>();
	private boolean isLoginFirst;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview);
		// 添加标题
		title_view = (TitleView) findViewById(R.id.webview_titleView);
		title_view.setLeftButtonOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 如果可以返回上一页则返回，如果不能，则关闭此页面
				if (webView != null && webView.canGoBack()) {
					webView.goBack();

				} else {
					finish();
				}
			}
		});
		// Only when this extra is true does checkLogin send an unsigned user to LoginActivity. The
		// result is ignored here, so the page still loads behind the login screen.
		isLoginFirst = getIntent().getBooleanExtra("isLoginFirst", false);
		checkLogin();
		webView = (WebView) findViewById(R.id.webview);
		dialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		dialog.show(null);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			// Reaching 100% closes the progress dialog through the handler, so it goes away even
			// if the page never calls dismiss.
			public void onProgressChanged(WebView view, int progress) {// 进度读到100时
				if (progress == 100) {
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				}
				super.onProgressChanged(view, progress);
			}
		});

		// tel链接不在webview中加载
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: links are swallowed here; dialing goes through Test.call instead.
				if ("tel".equals(url.substring(0, 3))) {
					return true;
				}

				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consuming Enter stops the WebView from acting on it, for example submitting a
				// form early.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		webView.addJavascriptInterface(new Test(), "DingpiaoActivity");
		// 首先载入网页
		pid = getIntent().getStringExtra("pid");
		key="reserve"+pid;
		isFirst = true;

		// 没有网络时才读缓存
		if (NetworkUtil.isNetworkAvailable(this)) {
			// The session and pid go in the query string, so the server page is tied to the
			// current login.
			String url = "http://" + vsapi.msServer + "/tsapi/ticket/order.php?pid=" + pid
					+ "&session=" + vsapi.sSession + "&version=2";
			webView.loadUrl(url);
			Log.i("js671", url);
		} else {
			// Offline path: reads the HTML that dismiss cached under key, writes it out with
			// NetworkUtil.saveHtml and loads the returned path. A null path (nothing cached or any
			// exception) shows the no-network toast, and the dialog is closed either way.
			new AsyncTask<String, String, String>() {

				@Override
				protected String doInBackground(String... arg0) {
					String path = null;
					try {
						vsapiData data=new vsapiData();
						 vsapi.getFile(key, data);
						path=NetworkUtil.saveHtml(new String(data.mData), key);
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
					}else{
						Toast.makeText(ReserveActivity.this, "暂无网络！", Toast.LENGTH_SHORT).show();
					}
					 Message msg_key = new Message();
					 msg_key.what = 2;
					 handler.sendMessage(msg_key);
				}
			}.execute("");

		}

	}
	/*
	 * 检查是否登录，如果在之前没有登录，则跳转至登录页
	 */
	private boolean checkLogin() {
		if (isLoginFirst && !AccountUtils.isSignned()) {
			Toast.makeText(ReserveActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(ReserveActivity.this, LoginActivity.class);
			startActivity(intent);
			return false;
		}
		return true;
	}

	/*
	 * "y-m-d" 日期按数值比较用：y*10000+m*100+d
	 */
	static int dateValue(String date) {
		// trim removes the trailing space that onDateSet appends. Month 3 day 5 adds 305 while
		// month 12 day 1 adds 1201, so single-digit parts compare correctly where plain string
		// comparison would not.
		String[] parts = date.trim().split("-");
		return Integer.parseInt(parts[0]) * 10000 + Integer.parseInt(parts[1]) * 100
				+ Integer.parseInt(parts[2]);
	}

	/*
	 * 更新默认日期
	 */
	@SuppressWarnings("deprecation")
	private void initDate(int limit, String timelimit) {
		Date date = new Date();
		// Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1.
		year = date.getYear() + 1900;
		month = date.getMonth() + 1;// 其实返回的是月份-1
		nowDay = date.getDate();
		int nowhour = date.getHours();
		String hour;
		if (nowhour < 10) {
			hour = "0" + nowhour;
		} else {
			hour = nowhour + "";
		}
		int nowminu = date.getMinutes();
		String minu;
		if (nowminu < 10) {
			minu = "0" + nowminu;
		} else {
			minu = nowminu + "";
		}
		time = hour + ":" + minu;
		// 判断当前时间是否已过时间限制,如果已过，则默认时间应该加1
		if (timelimit != null) {
			// Zero-padded "HH:mm" strings sort the same as the times they hold. With limit "17:00"
			// and now "17:30", compareTo is <= 0 and one more day is added; a "24:00" limit sorts
			// after every real time and never adds one.
			if (timelimit.compareTo(time) <= 0) {
				limit++;
			}
		}
		day = nowDay + limit;// 计算默认日期
		int max = getDays(year, month);
		Log.i("js671", "本月一共有" + max + "天");
		// 默认day：超出本月的天数顺延到下个月
		while (day > max) {
			day -= max;
			month++;
			if (month > 12) {// 如果超过12月，则month=1，year+1
				year++;
				month = 1;
			}
			max = getDays(year, month);
		}
		defaultTime = year + "-" + month + "-" + day;
		Log.i("js671", defaultTime);
	}

	public void setUser() {
		String client = vsapi.getString(null, "user_name", "");
		String phone=vsapi.getString(null, "user_phone", "");
		// Fills the page's client and phone fields from the values setUserInfo stored earlier,
		// escaped so that quotes cannot end the JS string literal.
		webView.loadUrl("javascript:setUser(\"client\",\"" + escapeJs(client) + "\")");
		webView.loadUrl("javascript:setUser(\"phone\",\"" + escapeJs(phone) + "\")");
	}
	public void saveUser(){
		webView.loadUrl("javascript:getUserInfo(\"client\")");
		webView.loadUrl("javascript:getUserInfo(\"phone\")");
	}

	/*
	 * 转义放入js字符串字面量中的文本
	 */
	private static String escapeJs(String s) {
		if (s == null)
			return null;
		// Backslashes are doubled first; doing it later would double the backslashes the other
		// replacements just added.
		return s.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	// 读取联系人时回调的方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			ContentResolver contentResolver = getContentResolver();
			Uri contactData = data.getData();
			// Runs when the contact picker started by Test.getphone returns; each phone number of
			// the chosen contact is sent to the page as "name=number".
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				String username = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				String contactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				// 得到电话号码
				Cursor phone = contentResolver
						.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = " + contactId, null, null);
				while (phone.moveToNext()) {
					String usernumber = phone
							.getString(phone
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

					webView.loadUrl("javascript:setphone(\"" + escapeJs(username) + "="
							+ escapeJs(usernumber) + "\")");
				}
				phone.close();
			}
			// Cursors from managedQuery are managed by the activity; on API 14 and above this one
			// is left to the activity rather than closed here.
			if (Integer.parseInt(Build.VERSION.SDK) < 14) {
				cursor.close();
			}
		}
	}

	protected void onRestart() {
		super.onRestart();
	}

	/*
	 * 获得某月的天数
	 */
	private int getDays(int year, int month) {
		// Months with 31 days. February follows the Gregorian leap rule, so a year divisible by
		// 100 but not by 400 gets 28, and all other months get 30.
		int[] t = { 1, 3, 5, 7, 8, 10, 12 };
		for (int i = 0; i < t.length; i++) {
			if (month == t[i])
				return 31;
		}
		if (month == 2) {
			if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
				return 29;
			} else {
				return 28;
			}
		} else {
			return 30;
		}
	}

	/*
	 * 返回按键的监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first and only leaves the activity when there is none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Its public methods are called by the page's script through the "DingpiaoActivity" name, on a
	 * WebView thread rather than the UI thread, which is why dialog work goes through handler.
	 */
	class Test {

		/*
		 * 选择日期
		 */
		public void timeDialog() {

			// Built once from the fields set by the last initDate; month - 1 because
			// DatePickerDialog counts months from 0. Later calls reuse the same dialog, which
			// keeps the user's last pick.
			if (datePickerDialog == null) {
				datePickerDialog = new DatePickerDialog(ReserveActivity.this,
						onDateSetListener, year, month - 1, day);
			}
			datePickerDialog.show();
		}

		/*
		 * 回调，加载完成
		 */
		public void dismiss(final String html, String daylimits,
				String timelimits) {
			// 00:00 视为当天 24:00
			if ("00:00".equals(timelimits))
				timelimits = "24:00";
			// Stored so that initDate and the onDateSet warning can use it later.
			timelimit = timelimits;// 把timelimits标识成全局变量
			Log.i("js671", "此门票需要提前" + daylimits + "天、" + timelimits + "之前预定");
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
			// 如果通过tps服务器获取到了时间限制
			if (!"".equals(daylimits)) {
				try {
					daylimit = Integer.parseInt(daylimits);
				} catch (Exception e) {
					daylimit = 0;
				}
				initDate(daylimit, timelimits);// 更新默认时间端
				if (isFirst) {
					// 如果默认的时间是今天，则顺延一天
					Log.i("js671", "判断默认时间是不是今天："
							+ new Date().getDate() + "==" + day + "?");
					Date today = new Date();
					// If the limits still leave the default on today, initDate runs again one day
					// later, so the first offered date is never today.
					if (today.getYear() + 1900 == year && today.getMonth() + 1 == month
							&& today.getDate() == day) {
						initDate(daylimit + 1, timelimits);
					}
					String defaultTime = year + "-" + month + "-" + day;
					Log.i("js671", "defaultTime=" + defaultTime);
					webView.loadUrl("javascript:setMyTime(\"" + defaultTime
							+ "\")");
					isFirst = false;
				}
			}

			// 缓存网页
			if (!"".equals(html)) {
				// Caching runs on its own thread; the bytes saved under key are what onCreate
				// loads when offline.
				new Thread(new Runnable() {

					@Override
					public void run() {
						vsapiData data = new vsapiData();
						data.mData = html.getBytes();
						vsapi.saveFile(key, data);
						Log.i("js671", "缓存网页：reserve" + pid);

					}
				}).start();
			}
			// 设置用户信息
			setUser();
		}

		/**
		 * Two-argument form with no time-of-day limit: initDate gets null, so only the day count
		 * moves the default date, and the stored user fields are not refilled.
		 */
		public void dismiss(final String html, String daylimit) {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
			// 如果通过tps服务器获取到了时间限制
			if (!"".equals(daylimit)) {
				try {
					ReserveActivity.this.daylimit = Integer.parseInt(daylimit);
				} catch (Exception e) {
					ReserveActivity.this.daylimit = 0;
				}
				initDate(ReserveActivity.this.daylimit, null);// 更新默认时间端

				if (isFirst) {
					// 设置Date控件的默认日期为可预定的第一天
					String defaultTime = year + "-" + month + "-" + day;
					Log.i("js671", "defaultTime=" + defaultTime);
					webView.loadUrl("javascript:setMyTime(\"" + defaultTime
							+ "\")");
					isFirst = false;
				}
			}

			// 缓存网页
			if (!"".equals(html)) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						vsapiData data = new vsapiData();
						data.mData = html.getBytes();
						vsapi.saveFile(key, data);
						Log.i("js671", "缓存网页：reserve" + pid);

					}
				}).start();
			}

		}

		public void toast(String text) {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
			Toast.makeText(ReserveActivity.this, text, Toast.LENGTH_SHORT)
					.show();
		}

		public void jump(String result) {
			Log.i("js671", "result=" + result);
			// "1" opens the order list and closes this page; any other value only steps the
			// WebView back one page.
			if (result.equals("1")) {
				ReserveActivity.this.intent = new Intent(
						ReserveActivity.this, OrderListActivity.class);
				ReserveActivity.this.startActivity(ReserveActivity.this.intent);
				ReserveActivity.this.finish();
			} else {
				webView.goBack();
			}
		}
		/*
		 * 接收用户信息用户下次自动填写信息
		 */
		public void setUserInfo(String name, String value) {
			Log.i("js671", "setUserInfo:"+name+"="+value);
			userInfos.put(name, value);
			if("client".equals(name)){
				vsapi.setString(null, "user_name", userInfos.get("client"));
				Log.i("js671", "user_name="+userInfos.get("client"));
			}
			if("phone".equals(name)){
				vsapi.setString(null, "user_phone", userInfos.get("phone"));
				Log.i("js671", "user_phone="+userInfos.get("phone"));
			}
		}

		public void getphone(int i) {
			// The contact picked here arrives in onActivityResult with request code 0.
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI), 0);
		}

		public void call(String number) {
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + number));
			startActivity(intent);
		}

		public void submit() {
			// When checkLogin sends the user to login, nothing is submitted.
			if(checkLogin()){
				Message msg=new Message();
				msg.what=3;
				handler.sendMessage(msg);
			} 
		}

		public String getAccount() {
			// null until autoRegist succeeds; then it holds the phone number and the generated
			// plain password joined by "+".
			return account;
		}

		public void pay(String order_id, String order_no, String subject,
				String body, String fee) {
			MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(
					ReserveActivity.this);
			// Without the payment app detected, nothing happens and the user stays on this page.
			boolean install_sp = mspHelper.detectMobile_sp();
			if (install_sp) {// 安装了支付宝安全支付
				final Intent intent = new Intent(ReserveActivity.this,
						AlipayActivity.class);
				intent.putExtra("order_id", order_id);
				intent.putExtra("order_no", order_no);
				intent.putExtra("subject", subject);
				intent.putExtra("body", body);
				intent.putExtra("fee", fee);

				ReserveActivity.this.startActivity(intent);
				ReserveActivity.this.finish();
			}
		}
	}
	/*
	 * 日期选择回调
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The trailing space is sent to the page unchanged; dateValue trims it before
			// comparing.
			ReserveActivity.this.mytime = year + "-" + (monthOfYear + 1) + "-"
					+ dayOfMonth + " ";
			// 如果选择日期在默认日期之前，则提示
			if (ReserveActivity.this.defaultTime != null) {
				// An early date only gets a warning toast, whose text depends on whether a day
				// limit is set; the chosen date is still sent to the page below.
				if (dateValue(mytime) < dateValue(defaultTime)) {
					if (ReserveActivity.this.daylimit > 0) {
						Toast.makeText(
								ReserveActivity.this,
								"请提前" + ReserveActivity.this.daylimit + "天,"
										+ ReserveActivity.this.timelimit
										+ "之前预定", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								ReserveActivity.this,
								"请在今天的" + ReserveActivity.this.timelimit
										+ "之前预定", Toast.LENGTH_SHORT).show();
					}
					
				}
			}
			webView.loadUrl("javascript:setMyTime(\"" + mytime + "\")");
		}
	};
	/*
	 * 该Handler处理其他线程接受到事件时的通知，避免在非UI线程种实现界面的操作
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				dialog.dismiss();
				break;
			case 3:
				toSubmit(true);
				break;
				
			default:
				break;
			}
		}
	};

	/**
	 * 提交订单
	 */
	private void toSubmit(boolean first) {
		// first is true only for the user-started call; autoRegist calls back with false, so
		// registration never loops even when vsapi.uUserNumber stays 0.
		if (vsapi.uUserNumber == 0&&first) {// 如过未登录则先自动注册
			autoRegist();
		} else {
			dialog.show("正在提交订单...");
			webView.loadUrl("javascript:toSubmit(\"" + vsapi.sSession + "\",\""
					+ pid + "\")");
		}
		// 保存用户信息，用于下次填充
		saveUser();
	}

	/*
	 * 自动注册功能
	 */
	private void autoRegist() {
		// Asks the page for the phone field; the 100 ms wait below covers the case where that
		// answer has not yet reached userInfos.
		webView.loadUrl("javascript:getUserInfo(\"phone\")");
		new AsyncTask<String, String, Integer>() {
			@Override
			protected void onPreExecute() {
				dialog.show(null);
				super.onPreExecute();
			}

			protected Integer doInBackground(String... params) {
				Integer result = null;
				number = userInfos.get("phone");
				if (number == null) {
					Log.w("js671", "点击太快了，等100毫秒再从网页中去手机号码");
					try {
						Thread.sleep(100);
						number = userInfos.get("phone");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (number != null)
					number = number.trim();
				if (checkPhone(number)) {
					// Generates a six-digit password between 100000 and 999999; only its MD5
					// encoding is sent to signUp.
					password = String.valueOf(100000 + new SecureRandom().nextInt(900000));
					Log.i("js671", "开始自动注册，用户名：" + number);
					MD5Password = Misc.encode(password, "MD5");
					result = vsapi.signUp(number, MD5Password, 0, number,
							null, 0);
					Log.i("js671", "自动注册接口返回:" + result);
					if(result==0){
						AccountUtils.getAccountInfo();
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(Integer result) {
				dialog.dismiss();
				// null means the phone number was missing or failed checkPhone, so signUp was
				// never called.
				if (result == null) {
					Toast.makeText(ReserveActivity.this, "您填写的信息不完整或者格式有误，请检查",
							Toast.LENGTH_SHORT).show();
				} else if (result == 0) {
					Log.i("js671", "自动注册成功，帐号:" + number);
					account = number + "+" + password;
					toSubmit(false);
				} else if (result == -7) {
					Toast.makeText(ReserveActivity.this, "网络不给力，请稍候重试",
							Toast.LENGTH_LONG).show();
				} else if (result == 501) {
					// A 501 result also goes on to submit the order, but does not set account.
					toSubmit(false);
				} else {
					Toast.makeText(ReserveActivity.this, "发生异常，请稍候重试",
							Toast.LENGTH_LONG).show();
				}
				super.onPostExecute(result);
			}

		}.execute("");
	}

	public boolean checkPhone(String phone) {
		boolean flag = false;
		if (phone != null) {
			Pattern p = Pattern
			.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
			Matcher m = p.matcher(phone);
			flag = m.matches();
		}
		return flag;
	}
}
