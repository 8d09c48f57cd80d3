/*
 * Drives a single-screen account flow that swaps between panels for a landing view, direct login,
 * phone entry, captcha entry, nickname entry and password setup, with the integer Mode selecting
 * which panel setLayVis shows. Button clicks and the back key change Mode, and previous() walks it
 * backwards. Network work runs in AsyncTask subclasses that call vsapi and Misc off the main
 * thread, then switch Mode or start the next activity in onPostExecute. The shared ProgressDialog,
 * the repass flag and the data field are read by several tasks, so a panel's behaviour depends on
 * how the user reached it.
 */
package net.torverex.android.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.InputType;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeto.jni.vsapi;
import com.fenmeto.util.Misc;

import net.torverex.android.library.util.AccountUtils;
import net.torverex.android.library.util.ProjectConfig;
import net.torverex.android.library.util.TwitterUtils;
import net.torverex.android.library.widget.TitleView;

/**
 * 标题：LoginActivity.java
 */

public class LoginActivity extends BaseActivity implements OnClickListener {
	String TAG = "LoginActivity";
	/**
	 * Shared by SignupProgress, CaptchaProgress, PassProgress and the handler. Each task shows it
	 * in onPreExecute and dismisses it when it finishes.
	 */
	private ProgressDialog dialog; // 进度框
	private View login, im_login, register, lay, re_phone_next, re_captcha_next,
			re_nick_next, sina_login, ten_login, lay_re_captcha, lay_re_pass,
			lay_re_phone, lay_re_Name, lay_login;
	private EditText re_phone, re_nick, re_captcha, re_pass, login_name,
			login_pass, re_pass_enter;
	private TextView re_captcha_text, remind_pass_textView;
	/**
	 * Filled from the password fields each time the title bar's right button is pressed, then
	 * compared before PassProgress is started.
	 */
	private String PassNum, PassNum_enter;
	/**
	 * Holds the typed captcha after parsing. It is passed to CaptchaProgress as its mode argument,
	 * not as 1 or 2.
	 */
	private int CaptchaNum;
	private TitleView titleView;
	private InputMethodManager imm;
	private ViewGroup contentview;
	private SignupProgress signupProgress;
	// 添加handler操作Ui线程
	private Handler handler;
	/**
	 * When non-null, it prefills both name fields, and after a successful login or signup it sends
	 * the user to ReserveActivity instead of TabsActivity.
	 */
	private String data;

	// 各模块 id
	private static final int Login_Mode = 0, Phone_Mode = 3, Captcha_Mode = 4,
			Nick_Mode = 5, Pass_Mode = 6, Lay_Mode = -1;
	// 控制界面
	private int Mode = Lay_Mode;
	// 控制返回页面跳转
	private boolean repass = false;

	/**
	 * Binds every view and wires the listeners, then builds the handler. The right-button listener
	 * reads re_nick and re_pass, which are assigned further down. This is only safe because the
	 * listener runs on a click after onCreate has returned.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		titleView = (TitleView) findViewById(R.id.login_titleView);
		
		ten_login = (FrameLayout) findViewById(R.id.lay_tencent);
		sina_login = (FrameLayout) findViewById(R.id.lay_sina);

		im_login = findViewById(R.id.btn_login);
		register = findViewById(R.id.btn_register);
		lay = findViewById(R.id.login_lay);

		lay_re_captcha = findViewById(R.id.lay_re_captcha);
		lay_re_pass = findViewById(R.id.lay_re_pass);
		lay_re_phone = findViewById(R.id.lay_re_phone);
		lay_re_Name = findViewById(R.id.lay_re_nick);
		lay_login = findViewById(R.id.lay_login);
		contentview = (ViewGroup) findViewById(R.id.login_view);

		titleView.setText("注册登录");
		titleView.setMode(TitleView.TITLE_MODE);
		titleView
				.setLeftButtonOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						previous();
					}
				});
		// Acts as the submit for the password panel. It checks the length rule, then that both
		// entries match, and only then starts PassProgress; each failure shows its own toast and
		// stays on the panel.
		titleView.setRightButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				boolean isNext = false;
				String nickString = re_nick.getText().toString().trim();
				PassNum = re_pass.getText().toString().trim();
				PassNum_enter = re_pass_enter.getText().toString().trim();
				if (!checkpass(PassNum)) {
					customToast(LoginActivity.this, getResources().getString(
							R.string.login_pass_nulltoast));
				} else {
					if (!PassNum.equals(PassNum_enter)) {
						customToast(LoginActivity.this, getResources()
								.getString(R.string.login_pass_toast));
					} else {
						// The typed captcha is passed as PassProgress's oldpass, so the account is
						// first signed in with the phone number and the hash of the captcha code.
						PassProgress passProgress = new PassProgress(
								nickString, PassNum, re_captcha.getText().toString(),
								re_phone.getText().toString());
						passProgress.execute(LoginActivity.this);
					}
				}
				if (isNext) {
					setLayVis();
				}
			}
		});
		titleView.setRightBackGround(0);

		re_phone = (EditText) findViewById(R.id.re_phone);
		re_phone_next = findViewById(R.id.re_phone_btn);

		re_nick_next = findViewById(R.id.nick_btn);
		// The phone field only gets a phone keypad when ProjectConfig.city_choose is set;
		// otherwise it takes the same text input type as login_name.
		if (ProjectConfig.city_choose) {
			re_phone.setInputType(InputType.TYPE_CLASS_PHONE);
		} else {
			re_phone.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
		}

		re_captcha = (EditText) findViewById(R.id.captcha_pass);
		re_captcha_next = findViewById(R.id.captcha_btn);
		re_captcha_text = (TextView) findViewById(R.id.captcha_text);

		re_nick = (EditText) findViewById(R.id.re_nick);

		re_pass = (EditText) findViewById(R.id.re_pass_edit);
		re_pass_enter = (EditText) findViewById(R.id.re_pass_enter_edit);

		login_name = (EditText) findViewById(R.id.login_name);
		if(data!=null){
			re_phone.setText(data);
			login_name.setText(data);
		}
		login_name.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);

		login_pass = (EditText) findViewById(R.id.login_pass);

		login = findViewById(R.id.btn_log);
		remind_pass_textView = (TextView) findViewById(R.id.remind_pass);
		remind_pass_textView.setOnClickListener(this);
		login.setOnClickListener(this);
		re_phone_next.setOnClickListener(this);
		re_nick_next.setOnClickListener(this);
		re_captcha_next.setOnClickListener(this);
		dialog = new ProgressDialog(this);

		sina_login.setOnClickListener(this);
		ten_login.setOnClickListener(this);
		im_login.setOnClickListener(this);
		register.setOnClickListener(this);

		// Created on the main thread, so handleMessage runs there even though SignupProgress posts
		// to it from doInBackground. Message 0 swaps the signup dialog for a "logging in" dialog
		// while the sign-in call continues in the background.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dialog.dismiss();
				switch (msg.what) {
				case 0:
					customToast(LoginActivity.this,
							getResources().getString(R.string.login_re_success));
					dialog.setMessage(getResources().getString(R.string.logining));
					dialog.show();
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * Back navigation as a state machine over Mode. For example, in Pass_Mode with repass true it
	 * goes to Phone_Mode, and with repass false to Nick_Mode. Phone_Mode with repass true returns
	 * to Login_Mode and clears repass. Only Lay_Mode finishes the activity.
	 */
	private void previous() {
		switch (Mode) {
		case Lay_Mode:
			finish();
			break;
		case Captcha_Mode:
			Mode = Phone_Mode;
			break;
		case Nick_Mode:
			Mode = Phone_Mode;
			break;
		case Phone_Mode:
			if (repass) {
				Mode = Login_Mode;
				repass = false;
			} else {
				Mode = Lay_Mode;
			}
			break;
		case Pass_Mode:
			if (repass) {
				Mode = Phone_Mode;
			} else
				Mode = Nick_Mode;
			break;
		case Login_Mode:
			Mode = Lay_Mode;
			break;
		}
		setLayVis();
	}
	
	/*
	 * 自定义Toast
	 * @param con :Activity
	 * @param text ：文本内容
	 */
	private void customToast(Context con, String text) {
		Toast t = Toast.makeText(con, text, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	/**
	 * Dispatches every click by view id. Branches that only change Mode leave isNext true so
	 * setLayVis redraws; branches that start a task set it false, because the task's onPostExecute
	 * redraws on success.
	 */
	@Override
	public void onClick(View v) {
		boolean isNext = true;
		int vid = v.getId();
		if (vid == R.id.lay_tencent) {
			TwitterUtils.bindTwitter(this, 1, 2, 1);

		} else if (vid == R.id.lay_sina) {
			TwitterUtils.bindTwitter(this, 2, 2, 1);
		} else if (vid == R.id.btn_login) {
			Mode = Login_Mode;
		} else if (vid == R.id.btn_register) {
			Mode = Phone_Mode;
		} else if (vid == R.id.re_phone_btn) {
			isNext = false;
			auto_captcha();

		} else if (vid == R.id.captcha_btn) {
			// Input longer than nine characters is rejected before parsing, so a digit string
			// stays within int range. Values of 1000 or less are also rejected, which keeps a
			// valid code from equalling CaptchaProgress modes 1 or 2. For example, "4821" parses
			// to 4821 and starts the task.
			if (re_captcha.getText().toString().equals("")) {
				customToast(this, getResources().getString(
						R.string.login_captcha_nulltoast));
			} else if (re_captcha.getText().toString().trim().length() > 9) {
				customToast(this, getResources().getString(
						R.string.login_captcha_toast));
			} else {
				CaptchaNum = Integer.parseInt(re_captcha.getText().toString()
						.trim());
				if (CaptchaNum > 1000) {
					CaptchaProgress captchaProgress = new CaptchaProgress(
							CaptchaNum, re_phone.getText().toString());
					captchaProgress.execute(LoginActivity.this);
				} else {
					customToast(this, getResources().getString(
							R.string.login_captcha_toast));
				}
			}
			isNext = false;
		}

		else if (vid == R.id.btn_log) {
			login();
			isNext = false;
		} else if (vid == R.id.remind_pass) {
			// Enters the recover-password path. repass stays true until previous() leaves
			// Phone_Mode for Login_Mode, and while it is set the captcha request uses mode 2 and a
			// successful captcha leads to Pass_Mode.
			Mode = Phone_Mode;
			re_phone.setText("");
			repass = true;
		} else if (vid == R.id.nick_btn) {
			if (re_nick.getText().toString().equals("")) {
				isNext = false;
				customToast(this, getResources().getString(
						R.string.login_nick_toast));
			} else {
				Mode = Pass_Mode;
			}
		} else {
			isNext = false;
		}
		if (isNext) {
			setLayVis();
		}

	}

	/**
	 * Hides every child of contentview, so exactly one panel is visible after setLayVis.
	 */
	public void setLayGone() {
		for (int i = 0; i < contentview.getChildCount(); i++) {
			contentview.getChildAt(i).setVisibility(View.GONE);
		}

	}

	/**
	 * Shows the panel for the current Mode and resets its inputs and title. Only Pass_Mode gives
	 * the right title button a drawable; Phone_Mode and Nick_Mode reset it to 0.
	 */
	public void setLayVis() {
		setLayGone();
		switch (Mode) {
		case Lay_Mode:
			lay.setVisibility(View.VISIBLE);
			titleView.setLeftText("");
			titleView.setText("");
			// Leaving to the landing view hides the keyboard and clears the phone field, so a
			// later registration starts empty.
			imm.hideSoftInputFromWindow(contentview.getWindowToken(), 0);
			re_phone.setText("");
			break;
		case Phone_Mode:
			lay_re_phone.setVisibility(View.VISIBLE);
			titleView.setText(getResources().getString(
					R.string.login_phone_title));
			titleView.setRightBackGround(0);
			getFocus(re_phone);

			break;
		case Captcha_Mode:
			lay_re_captcha.setVisibility(View.VISIBLE);
			re_captcha_text.setText(getResources().getString(
					R.string.login_captcha_text_front)
					+ re_phone.getText().toString()
					+ "\n"
					+ getResources().getString(R.string.login_captcha_text_later));
			titleView
					.setText(getResources().getString(R.string.login_captcha_title));
			re_captcha.setText("");
			getFocus(re_captcha);
			break;

		case Nick_Mode:
			lay_re_Name.setVisibility(View.VISIBLE);
			titleView.setText("");
			titleView.setRightBackGround(0);
			re_nick.setText("");
			getFocus(re_nick);
			break;

		case Pass_Mode:
			lay_re_pass.setVisibility(View.VISIBLE);
			titleView.setText(getResources().getString(R.string.login_pass_title));
			titleView.setRightBackGround(R.drawable.login_finish);
			re_pass.setText("");
			re_pass_enter.setText("");
			getFocus(re_pass);
			break;
		case Login_Mode:
			lay_login.setVisibility(View.VISIBLE);
			getFocus(login_name);
			login_name.setText("");
			login_pass.setText("");
		}
	}

	/**
	 * Requests a captcha only for a number that passes check(..., 0). Mode 2 is sent when
	 * recovering a password and mode 1 otherwise; an invalid number clears the field and shows a
	 * toast.
	 */
	public void auto_captcha() {
		if (check(re_phone.getText().toString(), 0)) {

			if (repass) {
				CaptchaProgress captchaProgress = new CaptchaProgress(2, re_phone
						.getText().toString());
				captchaProgress.execute(LoginActivity.this);
			} else {
				CaptchaProgress captchaProgress = new CaptchaProgress(1, re_phone
						.getText().toString());
				captchaProgress.execute(LoginActivity.this);
			}
		} else {
			re_phone.setText("");
			customToast(this, getResources().getString(
					R.string.login_phone_toast));
		}
	}

	/**
	 * Validates the lower-cased, trimmed login id, then the password, then the id's format, with
	 * email format when it contains '@'. It starts SignupProgress only if all three pass.
	 */
	public void re() {
		int flag = 0;
		String tid = re_phone.getText().toString().toLowerCase().trim();
		int index = tid.indexOf('@');
		if (index >= 0) {
			flag = 1;// 用邮箱
		}

		if (tid.equals("")) {
			customToast(this,
					getResources().getString(R.string.login_check_fail_nick));
		} else if (!checkpass(re_pass.getText().toString())) {
			customToast(this,
					getResources().getString(R.string.login_check_fail_pass));
		} else if (!check(tid, flag)) {
			customToast(this, getResources().getString(
					R.string.login_check_fail_loginname));
		} else {
			String pass = re_pass.getText().toString();
			if (re_nick.getText().toString().equals("")) {
				if (index < 0) {
					re_nick.setText(tid);
				} else {
					re_nick.setText(tid.substring(0, index));
				}
			}
			String petname = re_nick.getText().toString();
			signupProgress = new SignupProgress(petname, pass, tid, flag);
			signupProgress.execute(this);

		}
	}

	/**
	 * An '@' in the lower-cased, trimmed name sets flag 1, which makes LoginProgress pass the name
	 * in the email slot of signIn instead of the phone slot.
	 */
	public void login() {
		int flag = 0;
		if (login_name.getText().toString().equals("")) {
			customToast(this,
					getResources().getString(R.string.login_check_fail_nick));
		} else if (login_pass.getText().toString().equals("")) {
			customToast(this,
					getResources().getString(R.string.login_check_fail_pass_null));
		} else {
			String name = login_name.getText().toString().toLowerCase().trim();
			String pass = login_pass.getText().toString();
			if (name.contains("@")) {
				flag = 1;
			}
			LoginProgress loginProgress = new LoginProgress(name, pass, flag);
			loginProgress.execute(LoginActivity.this);
		}
	}

	/**
	 * Type 0 accepts eleven digits starting with 1 then 3, 5 or 8, e.g. "13812345678". Any other
	 * type accepts an email with a 1–15 character local part made of letters, digits or
	 * underscores, and a single-dot domain.
	 */
	public boolean check(String text, int type) {
		if (type == 0) {
			return text.matches("^1[358]\\d{9}$");
		} else {
			return text.matches("^[a-zA-Z0-9_]{1,15}@[a-zA-Z0-9]+\\.[a-zA-Z0-9]+$");
		}

	}

	/**
	 * Requires at least six characters after trimming. For example, "  abc  " fails with length 3.
	 */
	public boolean checkpass(String pass) {
		return pass.length() != 0 && pass.trim().length() >= 6;
	}

	/**
	 * Consumes the back key so the activity closes only when previous() reaches Lay_Mode.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			previous();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * <p>
	 * 标题：SignupProgress.java
	 * <p>
	 * <p>
	 * 功能：注册用的登录AsyncTask
	 * <p>
	 */
	private class SignupProgress extends
			AsyncTask<Activity, Integer/* progress的类型 */, Integer> {

		/**
		 * flag 1 means id is an email, otherwise a phone number; it selects which argument slot id
		 * fills in both signUp and signIn.
		 */
		String Md5pass;
		String id, petname, pass;
		int flag;

		public SignupProgress(String petname, String pass, String id, int flag) {
			this.id = id;
			this.pass = pass;
			this.petname = petname;
			this.flag = flag;
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("正在注册中，请稍候");
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Activity... arg0) {
			int liRet;
			// The password is hashed as typed, untrimmed, unlike LoginProgress, which trims it
			// first.
			Md5pass = Misc.encode(this.pass, "MD5");
			if (flag == 1) {
				liRet = vsapi.signUp(petname, Md5pass, 0, null, id, 0);
			} else {
				liRet = vsapi.signUp(petname, Md5pass, 0, id, null, 0);
			}
			Log.e(TAG, "liRet=" + liRet);
			// After a zero signUp result the handler is notified and the same hashed password
			// signs in immediately. The returned code is then the sign-in result, not the signup
			// result.
			if (liRet == 0) {
				handler.sendEmptyMessage(0);
				if (flag == 1) {
					liRet = vsapi.signIn(0l, null, null, id, null, Md5pass);
				} else {
					liRet = vsapi.signIn(0l, null, null, null, id, Md5pass);
				}
			}
			Log.e(TAG, "liRet=" + liRet);

			return liRet;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Chooses the next screen from data, as LoginProgress does. A 501 result shows the
			// captcha-failure toast, and any other non-zero result shows the network error.
			if (result == 0) {
				vsapi.profile(0, null, null, -1, null, null, null, null, 0);
				Log.e(TAG, "sName=" + vsapi.sName + "sex=" + vsapi.iGender
						+ "photo=" + vsapi.sPortrait);
				dialog.dismiss();
				customToast(LoginActivity.this, getString(R.string.login_success));

				// signup 成功 跳转界面，失败则提示并留在当前页面
				Intent it;
				if(data==null){
				 it = new Intent(LoginActivity.this,
						TabsActivity.class);
				}else{
					it = new Intent(LoginActivity.this,
							ReserveActivity.class);
				}
				startActivity(it);
				finish();
			} else if (result == 501) {
				customToast(LoginActivity.this,
						getString(R.string.login_captcha_fail));
			} else {
				customToast(LoginActivity.this, getString(R.string.network_error));
			}
			// Covers the failure branches, which leave the dialog shown by the handler still open.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

	}

	/**
	 * <p>
	 * 标题：LoginProgress.java
	 * <p>
	 * <p>
	 * 功能：直接登录用的登录AsyncTask
	 * <p>
	 */
	private class LoginProgress extends AsyncTask<Activity, Integer/* progress的类型 */, Integer> {

		/**
		 * Uses its own ProgressDialog rather than the shared dialog, so it does not interfere with
		 * a captcha or signup dialog.
		 */
		String pass, MD5pass, name;
		ProgressDialog frmProgress;
		int flag = 0;

		private LoginProgress(String name, String pass, int flag) {
			this.pass = pass;
			this.name = name;
			this.flag = flag;
			frmProgress = new ProgressDialog(LoginActivity.this);
		}

		@Override
		protected void onPreExecute() {
			frmProgress.setMessage("正在登录");
			frmProgress.show();
		}

		@Override
		protected Integer doInBackground(Activity... arg0) {

			int liRet;
			// Profile and account info are loaded inside doInBackground only after a zero sign-in,
			// so onPostExecute can read vsapi fields without further network calls.
			MD5pass = Misc.encode(pass.trim(), "MD5");

			if (flag == 1) {
				liRet = vsapi.signIn(0l, null, null, this.name, null, MD5pass);
			} else {
				liRet = vsapi.signIn(0l, null, null, null, this.name, MD5pass);
			}

			if (liRet == 0) {
				vsapi.profile(0, null, null, -1, null, null, null, null, 0);
				AccountUtils.isFirstGet = false;
				AccountUtils.getAccountInfo();
			}
			Log.e(TAG, "liRet=" + liRet);

			return liRet;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Dismissed before branching, so every result code closes the dialog. 501 shows the
			// login-failure toast and other non-zero codes show the network error.
			frmProgress.dismiss();
			Intent it;
			if (result == 0) {
				Log.e(TAG, "sName=" + vsapi.sName + "sex=" + vsapi.iGender
						+ "photo=" + vsapi.sPortrait);
				customToast(LoginActivity.this, getResources().getString(
						R.string.login_success));
				if(data==null){
					it = new Intent(LoginActivity.this,TabsActivity.class);
				}else{
					it = new Intent(LoginActivity.this,
							ReserveActivity.class);
				}
				startActivity(it);
				LoginActivity.this.finish();
			} else if (result == 501) {
				customToast(LoginActivity.this, getString(R.string.login_fail));
			} else {
				customToast(LoginActivity.this, getString(R.string.network_error));
			}
		}
	}

	/**
	 * <p>
	 * 标题：CaptchaProgress.java
	 * <p>
	 * <p>
	 * 功能：验证码取得用的AsyncTask
	 * <p>
	 */
	private class CaptchaProgress extends AsyncTask<Activity, Integer, Integer> {
		/**
		 * 1 requests a registration captcha and 2 a recovery captcha; any other value is the
		 * user's typed captcha code being submitted.
		 */
		private int mode;
		private String phoneNum;

		/**
		 * 
		 * @param Mode
		 *            模式1是注册 2是恢复密码
		 * @param phoneNum
		 *            手机号码
		 */
		public CaptchaProgress(int Mode, String phoneNum) {
			this.mode = Mode;
			this.phoneNum = phoneNum;
		}

		@Override
		protected void onPreExecute() {
			// Modes 1 and 2 show the "requesting code" message; a typed code shows the alternate
			// message.
			if (mode == 1 || mode == 2) {
				dialog.setMessage(getResources().getString(
						R.string.login_captcha_Message));
			} else {
				dialog.setMessage(getResources().getString(
						R.string.login_captcha_Message_t));
			}

			dialog.show();
		}

		@Override
		protected Integer doInBackground(Activity... arg0) {
			int liRet;
			// 1是注册 2是恢复密码
			liRet = vsapi.signUp(null, null, 0, phoneNum, null, mode);
			// A 508 from the first call triggers a retry with mode 2 for the same phone, so
			// onPostExecute sees 508 only if the retry also returns it.
			if (liRet == 508) {
				liRet = vsapi.signUp(null, null, 0, phoneNum, null, 2);
			}
			return liRet;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 505) {
				customToast(LoginActivity.this, getResources().getString(
						R.string.login_captcha_fail_phone));
			} else if (result == 507) {
				// captcha fail.
				customToast(LoginActivity.this,
						getResources().getString(R.string.login_captcha_fail));
			} else if (result == 0) {
				// On success, a request (mode 1 or 2) moves to the captcha panel. A verified code
				// moves to Pass_Mode when recovering, otherwise to Nick_Mode. Results other than
				// 0, 505 and 507 show nothing and leave the panel unchanged.
				if (mode == 1 || mode == 2) {
					Mode = Captcha_Mode;
				} else {
					if (repass) {
						Mode = Pass_Mode;
					} else
						Mode = Nick_Mode;
				}
				setLayVis();
			}
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Makes the field focusable in touch mode before requesting focus, then asks
	 * InputMethodManager to show the keyboard for it.
	 */
	public void getFocus(EditText view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		imm.showSoftInput(view, 0);
	}

	/**
	 * <p>
	 * 标题：PassProgress.java
	 * <p>
	 * <p>
	 * 功能：修改密码用的AsyncTask
	 * <p>
	 */
	private class PassProgress extends AsyncTask<Activity, Integer, Integer> {
		/**
		 * oldpass carries the captcha code, and nick may be empty when recovering a password,
		 * since the nickname panel is skipped on that path.
		 */
		String oldpass, phone, newpass, nick;
		String Md5pass;

		public PassProgress(String nick, String newpass, String oldpass, String phone) {
			super();
			this.phone = phone;
			this.oldpass = oldpass;
			this.newpass = newpass;
			this.nick = nick;
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage(getResources().getString(R.string.login_pass_Message));
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Activity... arg0) {
			int liRet=-1;

			// Signs in with the phone in the phone slot and the hashed captcha. If that fails its
			// code is returned and no update is tried.
			Md5pass = Misc.encode(oldpass, "MD5");
			liRet = vsapi.signIn(0l, null, null, null, phone, Md5pass);

			if (liRet == 0) {
				AccountUtils.isFirstGet = false;
				AccountUtils.getAccountInfo();
				Md5pass = Misc.encode(newpass, "MD5");
				// The new password is hashed before being handed to
				// AccountUtils.updateAccountInfo, with -1 passed as the middle argument.
				liRet=AccountUtils.updateAccountInfo(nick, -1, Md5pass);
			}
			return liRet;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// On success the activity simply finishes. Failure shows no toast, so the user stays
			// on the password panel.
			if (result == 0) {
				customToast(LoginActivity.this, getResources().getString(R.string.login_success));
				LoginActivity.this.finish();

			}
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

}
