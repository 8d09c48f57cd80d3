/*
 * detectMobile_sp asks the package manager for the plugin package: if it is found it returns true,
 * and if it is missing it shows a dialog naming PartnerConfig.ALIPAY_PLUGIN_NAME and returns
 * false.
 */
package net.torverex.android.library.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.alipay.android.app.MobileSecurePayer;

/**
 * Tells whether Alipay's secure payment plugin is on the device; when it is not, says so.
 */
public class MobileSecurePayHelper {

	private Activity activity;

	public MobileSecurePayHelper(Activity activity) {
		this.activity = activity;
	}

	public boolean detectMobile_sp() {
		try {
			activity.getPackageManager().getPackageInfo(MobileSecurePayer.PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// Shown on the given activity, which must still have a window; the OK button has no
			// listener and only closes the dialog.
			new AlertDialog.Builder(activity).setTitle("提示")
					.setMessage("请先安装支付宝安全支付插件（" + PartnerConfig.ALIPAY_PLUGIN_NAME + "）")
					.setPositiveButton("确定", null).show();
			return false;
		}
	}
}
