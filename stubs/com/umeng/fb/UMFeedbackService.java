// Stand-in for Umeng's feedback SDK (an outside feedback service that can't be had here): the
// feedback screen is a plain dialog with a text field; nothing is sent.
package com.umeng.fb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

public class UMFeedbackService {

	public static NotificationType notificationType;
	public static boolean goBackButtonVisible;

	public static void enableNewReplyNotification(Context context, NotificationType type) {
		notificationType = type;
	}

	public static void setGoBackButtonVisible() {
		goBackButtonVisible = true;
	}

	/**
	 * The submit button has no listener, so tapping it only closes the dialog and the typed text
	 * is dropped.
	 */
	public static void openUmengFeedbackSDK(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("反馈")
				.setView(new EditText(activity))
				.setPositiveButton("提交", null)
				.setNegativeButton("返回", null).show();
	}
}
