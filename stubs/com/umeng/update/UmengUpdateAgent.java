// Stand-in for Umeng's update SDK (an outside update service that can't be had here): a check
// posts its answer to the main thread, and the answer is always "no update" (status 1). Nothing is
// ever downloaded, so the popup, wifi and download settings have no effect.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	public static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener listener;

	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UpdateResponse response = new UpdateResponse();
				if (listener != null)
					listener.onUpdateReturned(STATUS_NO_UPDATE, response);
			}
		});
	}

	public static void setUpdateAutoPopup(boolean popup) {
	}

	public static void setUpdateOnlyWifi(boolean wifi) {
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void setOnDownloadListener(UmengDownloadListener l) {
	}

	public static void showUpdateDialog(Context context, UpdateResponse info) {
		// Shows only the version text with no buttons, whereas Umeng's update dialog offers to
		// download the update.
		new AlertDialog.Builder(context).setMessage(info.version).show();
	}
}
