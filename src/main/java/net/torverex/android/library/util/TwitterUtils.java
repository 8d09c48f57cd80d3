/*
 * Keeps the two bound account names in static fields and drives binding, unbinding and sharing for
 * the two ids. bindTwitter opens the sign-in page in a dialog and watches for the callback URL.
 * unbindTwitter asks vsapi to release an account. twitterRecommend opens weiboShareActivity, or
 * binds first when the account is not bound. All of them read or write the same two names, which
 * other screens see through the getters.
 */
package net.torverex.android.library.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenmeto.jni.vsapi;

import net.torverex.android.library.R;
import net.torverex.android.library.TabsActivity;
import net.torverex.android.library.weiboShareActivity;

/**
 * The weibo accounts linked to the signed-in user: twitter id 1 is Tencent, 2 is Sina. An account
 * is bound when its name is not empty.
 */
public class TwitterUtils {

	/**
	 * Never null, since the setters store "" for null, so a bound check is just a non-empty test.
	 */
	private static String tencentTwitterName = "";
	private static String sinaTwitterName = "";

	public static String getTencentTwitterName() {
		return tencentTwitterName;
	}

	public static void setTencentTwitterName(String name) {
		tencentTwitterName = name == null ? "" : name;
	}

	public static String getSinaTwitterName() {
		return sinaTwitterName;
	}

	public static void setSinaTwitterName(String name) {
		sinaTwitterName = name == null ? "" : name;
	}

	public static boolean isBoundTencentTwitter() {
		return !TextUtils.isEmpty(tencentTwitterName);
	}

	public static boolean isBoundSinaTwitter() {
		return !TextUtils.isEmpty(sinaTwitterName);
	}

	public static void clearIniTwitterName() {
		setTencentTwitterName("");
		setSinaTwitterName("");
	}

	/**
	 * Shows the weibo's sign-in page (layout bind) for the session. Mode 1 binds the account to
	 * the signed-in user, mode 2 signs in with it. When the page reaches the callback URL the
	 * accounts are read again (a bound one shows on its More tab row), and a sign-in returns to
	 * the main screen.
	 */
	public static void bindTwitter(final Activity act, final int twitterId, final int mode, int operate) {
		final Dialog dialog = new Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.bind);
		WebView webView = (WebView) dialog.findViewById(R.id.bind_webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Formatted from a string resource with the server address; it is the prefix each loading
		// URL is compared with.
		final String callback = act.getString(twitterId == 1 ? R.string.url_bind_tencent_callback
				: R.string.url_bind_sina_callback, vsapi.msServer);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the callback URL itself; any other
				// URL loads normally.
				if (url.startsWith(callback)) {
					AccountUtils.isFirstGet = false;
					AccountUtils.getAccountInfo();
					// The More tab's row of this account shows its name at once.
					TextView row = (TextView) act.findViewById(twitterId == 1 ? R.id.tbindtxt : R.id.sbindtxt);
					// Read right after getAccountInfo. An empty name, or a layout in act with no
					// such row, leaves the screen unchanged.
					String name = twitterId == 1 ? tencentTwitterName : sinaTwitterName;
					if (row != null && !TextUtils.isEmpty(name))
						row.setText(name);
					dialog.dismiss();
					// Only a sign-in (mode 2) that leaves the user signed in replaces act with the
					// main screen; a bind keeps act open.
					if (mode == 2 && AccountUtils.isSignned()) {
						act.startActivity(new Intent(act, TabsActivity.class));
						act.finish();
					}
					return true;
				}
				return false;
			}
		});
		// The URL resource is formatted with the server, the session, mode and operate, in that
		// order.
		webView.loadUrl(act.getString(twitterId == 1 ? R.string.url_bind_tencent_twitter
				: R.string.url_bind_sina_twitter, vsapi.msServer, vsapi.sSession, mode, operate));
		dialog.show();
	}

	/**
	 * Releases the account; on success its row shows 绑定 again.
	 */
	public static void unbindTwitter(Activity act, int twitterId, TextView view) {
		// Zero means success; any other result leaves the name and the row as they were. Any id
		// other than 1 clears sinaTwitterName.
		if (vsapi.twittersRelease(twitterId) == 0) {
			if (twitterId == 1)
				setTencentTwitterName("");
			else
				setSinaTwitterName("");
			view.setText(R.string.bind);
		}
	}

	/**
	 * Shares through the account (type 1 recommends the app, 2 an activity): a bound account
	 * opens the share page, an unbound one is bound first.
	 */
	public static void twitterRecommend(Activity act, boolean bound, int twitterId, int mode, int type) {
		if (!bound) {
			// type is passed on as operate, and the share page is not opened after the bind.
			bindTwitter(act, twitterId, mode, type);
			return;
		}
		String contentType;
		// type 1 picks a SELF_RECOMMEND constant and every other type an ACTIVITY_RECOMMEND one;
		// id 1 picks the first constant of each pair and any other id the second.
		if (type == 1)
			contentType = twitterId == 1 ? weiboShareActivity.CONTENT_TYPE_TENCENT_SELF_RECOMMEND
					: weiboShareActivity.CONTENT_TYPE_SINA_SELF_RECOMMEND;
		else
			contentType = twitterId == 1 ? weiboShareActivity.CONTENT_TYPE_TENCENT_ACTIVITY_RECOMMEND
					: weiboShareActivity.CONTENT_TYPE_SINA_ACTIVITY_RECOMMEND;
		Intent it = new Intent(act, weiboShareActivity.class);
		it.putExtra(weiboShareActivity.KEY_TWITTER, twitterId);
		it.putExtra(weiboShareActivity.KEY_CONTENT_TYPE, contentType);
		act.startActivity(it);
	}
}
