/*
 * Drives the account screens through Robolectric on the accounts test data. The data is started
 * before each test and forgotten after it, so every test begins from the same state. Screens are
 * stepped by filling EditTexts and clicking views, and results are read back from toasts, started
 * intents, dialogs and the static fields of vsapi. The helpers fill a field, wait for a toast,
 * read the SMS code the backend writes for a phone, and sign in directly with an MD5-encoded
 * password.
 */
package net.torverex.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenmeto.jni.vsapi;
import com.fenmeto.util.Misc;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import net.torverex.android.library.service.service;
import net.torverex.android.library.util.AccountUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up, login, password reset, profile, sign-out, the More tab, weibo binding, sharing and contributing. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppHost.startOnTestData("accounts.test");
	}

	@After
	public void tearDown() {
		AppHost.forgetTestData();
	}

	private static void type(Activity activity, int field, String text) {
		((EditText) activity.findViewById(field)).setText(text);
	}

	/**
	 * Polls for up to 5000 ms until the latest toast has exactly this text; a toast with the same
	 * text left over from an earlier step satisfies it at once.
	 */
	private static void toast(final String text) throws Exception {
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}, 5000);
	}

	private String code(String phone) throws Exception {
		// The captcha is read from the file the backend leaves under sHomeDir at sms/<phone>.txt,
		// trimmed of its line end.
		return new String(Files.readAllBytes(new File(vsapi.sHomeDir, "sms/" + phone + ".txt").toPath())).trim();
	}

	private static int signIn(String phone, String password) {
		// Returns the backend's status code: these tests treat 0 as success and 501 as a rejected
		// password.
		return vsapi.signIn(0, null, null, null, phone, Misc.encode(password, "MD5"));
	}

	@Test
	public void signUpByPhoneWithCaptchaNicknameAndPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_register).performClick();
		assertEquals(View.VISIBLE, login.findViewById(R.id.lay_re_phone).getVisibility());
		type(login, R.id.re_phone, "12345678901");
		login.findViewById(R.id.re_phone_btn).performClick();
		// The first number is refused with login_phone_toast; the second opens the captcha layout,
		// which is polled for because it appears asynchronously.
		toast(app.getString(R.string.login_phone_toast));
		type(login, R.id.re_phone, "13912345678");
		login.findViewById(R.id.re_phone_btn).performClick();
		AppHost.waitFor(() -> login.findViewById(R.id.lay_re_captcha).getVisibility() == View.VISIBLE, 5000);

		// A ten-digit entry is refused with login_captcha_toast, while a wrong six-digit one gets
		// login_captcha_fail.
		type(login, R.id.captcha_pass, "1234567890");
		login.findViewById(R.id.captcha_btn).performClick();
		toast(app.getString(R.string.login_captcha_toast));
		String right = code("13912345678");
		// Chooses a six-digit code that surely differs from the real one: 222222 if the real code
		// is 111111, otherwise 111111.
		type(login, R.id.captcha_pass, right.equals("111111") ? "222222" : "111111");
		login.findViewById(R.id.captcha_btn).performClick();
		toast(app.getString(R.string.login_captcha_fail));
		type(login, R.id.captcha_pass, right);
		login.findViewById(R.id.captcha_btn).performClick();
		AppHost.waitFor(() -> login.findViewById(R.id.lay_re_nick).getVisibility() == View.VISIBLE, 5000);

		// An empty nickname is refused; once a nickname is accepted, the password layout shows at
		// once, without polling.
		login.findViewById(R.id.nick_btn).performClick();
		toast(app.getString(R.string.login_nick_toast));
		type(login, R.id.re_nick, "小湘");
		login.findViewById(R.id.nick_btn).performClick();
		assertEquals(View.VISIBLE, login.findViewById(R.id.lay_re_pass).getVisibility());
		// A five-character password is refused with login_pass_nulltoast, and a mismatched
		// confirmation with login_pass_toast.
		type(login, R.id.re_pass_edit, "12345");
		type(login, R.id.re_pass_enter_edit, "12345");
		login.findViewById(R.id.head_view_title_right).performClick();
		toast(app.getString(R.string.login_pass_nulltoast));
		type(login, R.id.re_pass_edit, "xiang123");
		type(login, R.id.re_pass_enter_edit, "xiang124");
		login.findViewById(R.id.head_view_title_right).performClick();
		toast(app.getString(R.string.login_pass_toast));
		type(login, R.id.re_pass_enter_edit, "xiang123");
		login.findViewById(R.id.head_view_title_right).performClick();
		toast(app.getString(R.string.login_success));
		assertTrue(login.isFinishing());
		assertEquals("小湘", vsapi.sName);

		// After signing out, the captcha no longer works as a password (501), but the chosen
		// password does (0).
		vsapi.signOut();
		assertEquals(501, signIn("13912345678", right));
		assertEquals(0, signIn("13912345678", "xiang123"));
	}

	@Test
	public void logInChecksItsFieldsAndThePassword() throws Exception {
		AccountUtils.getAccountInfo(); // the splash's, signed out
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_login).performClick();
		// Each missing or wrong field gets its own toast, checked in order: name first, then an
		// empty password, then a wrong one.
		login.findViewById(R.id.btn_log).performClick();
		toast(app.getString(R.string.login_check_fail_nick));
		type(login, R.id.login_name, "13800138000");
		login.findViewById(R.id.btn_log).performClick();
		toast(app.getString(R.string.login_check_fail_pass_null));
		type(login, R.id.login_pass, "654321");
		login.findViewById(R.id.btn_log).performClick();
		toast(app.getString(R.string.login_fail));
		type(login, R.id.login_pass, "123456");
		login.findViewById(R.id.btn_log).performClick();
		toast(app.getString(R.string.login_success));
		// Success starts TabsActivity, and a freshly built MoreActivity then shows the account's
		// bound name in sbindtxt.
		assertEquals(TabsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("旅行者", vsapi.sName);
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals("新浪旅行者", ((TextView) more.findViewById(R.id.sbindtxt)).getText().toString());
	}

	@Test
	public void passwordResetByCaptchaRetiresTheOldPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_login).performClick();
		// The reset path reuses the sign-up phone, captcha and password layouts.
		login.findViewById(R.id.remind_pass).performClick();
		type(login, R.id.re_phone, "13800138000");
		login.findViewById(R.id.re_phone_btn).performClick();
		AppHost.waitFor(() -> login.findViewById(R.id.lay_re_captcha).getVisibility() == View.VISIBLE, 5000);
		type(login, R.id.captcha_pass, code("13800138000"));
		login.findViewById(R.id.captcha_btn).performClick();
		AppHost.waitFor(() -> login.findViewById(R.id.lay_re_pass).getVisibility() == View.VISIBLE, 5000);
		type(login, R.id.re_pass_edit, "newpass1");
		type(login, R.id.re_pass_enter_edit, "newpass1");
		login.findViewById(R.id.head_view_title_right).performClick();
		toast(app.getString(R.string.login_success));
		// Once the new password is set, the old one is rejected.
		vsapi.signOut();
		assertEquals(501, signIn("13800138000", "123456"));
		assertEquals(0, signIn("13800138000", "newpass1"));
	}

	@Test
	public void profileChangesNicknameAndGenderAndSignOutReturnsToTheTabs() throws Exception {
		assertEquals(0, signIn("13800138000", "123456"));
		UserInformation profile = Robolectric.buildActivity(UserInformation.class).setup().get();
		assertEquals("旅行者", ((TextView) profile.findViewById(R.id.name)).getText().toString());
		assertTrue(((RadioButton) profile.findViewById(R.id.man)).isChecked());
		// An empty nickname is refused on save with uer_toast; the second edit, with the woman
		// button checked, saves and makes iGender 2.
		profile.findViewById(R.id.lay_name).performClick();
		type(profile, R.id.newname, "");
		profile.findViewById(R.id.new_btn2).performClick();
		profile.findViewById(R.id.head_view_title_right).performClick();
		toast(app.getString(R.string.uer_toast));
		profile.findViewById(R.id.lay_name).performClick();
		type(profile, R.id.newname, "湘游客");
		profile.findViewById(R.id.new_btn2).performClick();
		((RadioButton) profile.findViewById(R.id.woman)).setChecked(true);
		profile.findViewById(R.id.head_view_title_right).performClick();
		toast("用户资料修改成功");
		assertEquals("湘游客", vsapi.sName);
		assertEquals(2, vsapi.iGender);

		UserInformation again = Robolectric.buildActivity(UserInformation.class).setup().get();
		// Quitting needs the confirmation dialog's positive button; it sets uUserID to 0 and
		// starts TabsActivity.
		again.findViewById(R.id.lay_quit).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("注销成功");
		assertEquals(0, vsapi.uUserID);
		assertEquals(TabsActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** The device's media store, as far as the screens ask it: every picture is the shipped one. */
	public static class MediaStoreProvider extends android.content.ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
				String[] args, String order) {
			// Whatever the uri, returns one row with only the DATA column, pointing at the stub
			// picture's absolute path.
			android.database.MatrixCursor cursor = new android.database.MatrixCursor(
					new String[] { android.provider.MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { new File("stubs/data/start.png").getAbsolutePath() });
			return cursor;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return "image/png";
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void profilePortraitComesFromTheGalleryAndIsUploaded() throws Exception {
		// Registered under the authority "media", so the media uri delivered below is answered by
		// MediaStoreProvider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		assertEquals(0, signIn("13800138000", "123456"));
		UserInformation profile = Robolectric.buildActivity(UserInformation.class).setup().get();
		profile.findViewById(R.id.lay_update).performClick();
		// Item 1 of the portrait dialog leads to an ACTION_PICK activity started for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		profile.onActivityResult(2, Activity.RESULT_OK, null); // a picker that returns no picture
		// The real result goes through the shadow so it matches the pick request; the saved
		// portrait lands under sHomeDir in uploads/0, keeping the picture's file name.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
		profile.findViewById(R.id.head_view_title_right).performClick();
		toast("用户资料修改成功");
		assertEquals(new File(vsapi.sHomeDir, "uploads/0/start.png").getPath(), vsapi.sPortrait);
	}

	@Test
	public void moreTabRowsFollowTheAccount() throws Exception {
		// The first half runs signed out, the second half signed in as the test account.
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals(app.getString(R.string.login), ((TextView) more.findViewById(R.id.logintxt)).getText().toString());
		more.findViewById(R.id.lay_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.lay_devote).performClick();
		// Contributing while signed out is refused with a dialog instead of a new screen.
		assertEquals("您还没有登录，请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		more.findViewById(R.id.lay_renew).performClick();
		toast("已经是最新版本");
		more.findViewById(R.id.lay_about).performClick();
		Intent about = shadowOf(more).getNextStartedActivity();
		Activity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertTrue(AppHost.texts(aboutScreen.getWindow().getDecorView()).contains("湖南旅游1.0"));
		more.findViewById(R.id.btnFeedback).performClick();
		assertEquals("反馈", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		assertEquals(0, signIn("13800138000", "123456"));
		AccountUtils.getAccountInfo();
		MoreActivity signed = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals("旅行者", ((TextView) signed.findViewById(R.id.logintxt)).getText().toString());
		TextView sina = (TextView) signed.findViewById(R.id.sbindtxt);
		assertEquals("新浪旅行者", sina.getText().toString());
		// Tapping the sbind row turns its text back to the bind label straight away.
		signed.findViewById(R.id.lay_sbind).performClick();
		assertEquals(app.getString(R.string.bind), sina.getText().toString());
		signed.findViewById(R.id.lay_rest).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Item 0 of the lay_rest dialog starts no activity but opens a bind WebView whose URL
		// carries twitter=2.
		assertEquals(null, shadowOf(signed).getNextStartedActivity());
		String sinaUrl = shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.bind_webView)).getLastLoadedUrl();
		assertTrue(sinaUrl, sinaUrl.contains("bind.php?twitter=2&"));
		signed.findViewById(R.id.lay_tbind).performClick();
		Dialog bind = ShadowDialog.getLatestDialog();
		String url = shadowOf((WebView) bind.findViewById(R.id.bind_webView)).getLastLoadedUrl();
		// The lay_tbind page URL is built from the test host and carries twitter=1 and the current
		// session.
		assertTrue(url, url.startsWith("http://accounts.test/tsapi/html5/bind.php?twitter=1&session=" + vsapi.sSession));

		signed.findViewById(R.id.lay_share).performClick();
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		// Share item 2 is the SMS choice: an smsto: intent with the SmsMessage text as its body.
		shadowOf(share).clickOnItem(2);
		Intent sms = shadowOf(signed).getNextStartedActivity();
		assertEquals("smsto:", sms.getDataString());
		assertEquals(app.getString(R.string.SmsMessage), sms.getStringExtra("sms_body"));
	}

	@Test
	public void bindingAWeiboThroughTheServersPageShowsItsName() throws Exception {
		// The property is set before the app is started again, and it is cleared in the finally
		// block along with vsapi.stop, so later tests run without it.
		System.setProperty("vsapi.http", "true");
		try {
			AppHost.startOnTestData("accounts.test");
			assertEquals(0, signIn("13800138000", "123456"));
			AccountUtils.getAccountInfo();
			MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
			TextView tencent = (TextView) more.findViewById(R.id.tbindtxt);
			assertEquals(app.getString(R.string.bind), tencent.getText().toString());
			more.findViewById(R.id.lay_tbind).performClick();
			Dialog bind = ShadowDialog.getLatestDialog();
			WebView web = (WebView) bind.findViewById(R.id.bind_webView);
			// The page's part: the browser opens it and follows it to the callback.
			java.net.HttpURLConnection page = (java.net.HttpURLConnection)
					new java.net.URL(shadowOf(web).getLastLoadedUrl()).openConnection();
			page.setInstanceFollowRedirects(false);
			// Redirects are not followed, so the test can hand the 302's Location to the
			// WebViewClient itself; the client must claim it, close the dialog and show the bound
			// name.
			assertEquals(302, page.getResponseCode());
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location")));
			assertTrue(!bind.isShowing());
			assertEquals("腾讯用户10001", tencent.getText().toString());

			vsapi.signOut();
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			login.findViewById(R.id.lay_tencent).performClick();
			WebView signIn = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.bind_webView);
			// Signing in through the same page names the account bound above, so the callback
			// signs in as that user and finishes the login screen.
			page = (java.net.HttpURLConnection) new java.net.URL(shadowOf(signIn).getLastLoadedUrl()
					+ "&account=" + java.net.URLEncoder.encode("腾讯用户10001", "UTF-8")).openConnection();
			page.setInstanceFollowRedirects(false);
			assertEquals(302, page.getResponseCode());
			shadowOf(signIn).getWebViewClient().shouldOverrideUrlLoading(signIn, page.getHeaderField("Location"));
			assertEquals("旅行者", vsapi.sName);
			assertEquals(TabsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
			assertTrue(login.isFinishing());
		} finally {
			System.clearProperty("vsapi.http");
			vsapi.stop();
		}
	}

	@Test
	public void contributingASpotLeavesItPendingWithItsPriceInCents() throws Exception {
		assertEquals(0, signIn("13800138000", "123456"));
		// The GPS button copies this location into the form, which shows 28.25 in Latitude.
		service.myLocation.setLatitude(28.25);
		service.myLocation.setLongitude(112.95);
		DevoteSpotActivity devote = Robolectric.buildActivity(DevoteSpotActivity.class).setup().get();
		devote.findViewById(R.id.head_view_title_right).performClick();
		toast("景区名称不能为空");
		type(devote, R.id.spotname, "新发现的瀑布");
		devote.findViewById(R.id.head_view_title_right).performClick();
		toast("景区地址不能为空");
		type(devote, R.id.address, "长沙县某村");
		devote.findViewById(R.id.GPS).performClick();
		assertEquals("28.25", ((EditText) devote.findViewById(R.id.Latitude)).getText().toString());
		// The typed latitude replaces the GPS one and is the value that gets saved (28.31).
		type(devote, R.id.Latitude, "28.31");
		type(devote, R.id.price, ".");
		devote.findViewById(R.id.head_view_title_right).performClick();
		// A lone dot is not accepted as a price; 12.5 is accepted and stored as 1250 cents.
		toast("门票价格格式有误");
		type(devote, R.id.price, "12.5");
		devote.findViewById(R.id.head_view_title_right).performClick();
		toast("景区正在待审核…\n感谢分享，分享快乐！");
		assertEquals(MoreActivity.class.getName(), shadowOf(devote).getNextStartedActivity().getComponent().getClassName());
		// The submitted spot is read back from the backend's state file as the first zone, marked
		// pending.
		JSONObject state = new JSONObject(new String(Files.readAllBytes(new File(vsapi.sHomeDir, ".vsapi/state.json").toPath())));
		JSONObject zone = state.getJSONArray("zones").getJSONObject(0);
		assertEquals("新发现的瀑布", zone.getString("name"));
		assertEquals(1250, zone.getInt("listPrice"));
		assertTrue(zone.getBoolean("pending"));
		assertEquals(28.31, zone.getDouble("lat"), 1e-6);
	}
}
