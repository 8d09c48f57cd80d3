/*
 * Builds a two-button AlertDialog whose positive button shuts down the service and finishes every
 * activity up the parent chain.
 */
package net.torverex.android.library.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import net.torverex.android.library.service.service;

/**
 * Asks whether to leave the app. Confirming stops the background service for good (isstop, so it
 * does not restart itself) and closes the screen together with the tab host that holds it.
 */
public class ExitDialog extends AlertDialog {

	public ExitDialog(final Activity activity) {
		super(activity);
		setTitle("提示");
		setMessage("确定要退出吗？");
		setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				service.isstop = true;
				activity.stopService(new Intent(activity, service.class));
				Activity top = activity;
				// Climbs getParent to the outermost activity; for a screen inside a tab host, that
				// is the host.
				while (top.getParent() != null)
					top = top.getParent();
				top.finish();
				activity.finish();
			}
		});
		// The cast picks the OnClickListener overload, because a bare null would also fit the
		// Message one; the button then only dismisses the dialog.
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}
}
