/*
 * Signs the user out through vsapi on a background thread while a progress dialog blocks the
 * screen, then reports the outcome. A zero result clears the stored twitter names, opens
 * TabsActivity and optionally finishes the calling activity. Any other result shows a retry toast
 * and leaves the activity open.
 */
package net.torverex.android.library.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.fenmeto.jni.vsapi;

import net.torverex.android.library.TabsActivity;

class SignOutTask extends AsyncTask<Integer, Integer, Integer> {

	private final Activity act;
	private final boolean finish;
	
	ProgressDialog frmProgress;

	SignOutTask(Activity act, boolean finish) {
		this.act = act;
		this.finish = finish;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is created here on the UI thread, before doInBackground starts, and
		// onPostExecute dismisses it.
		frmProgress = new ProgressDialog(act);
		frmProgress.setMessage("正在注销");
		frmProgress.show();
	}

	@Override
	protected Integer doInBackground(final Integer... args) {
		return vsapi.signOut();
	}

	@Override
	protected void onPostExecute(final Integer result) {
		frmProgress.dismiss();
		// The boxed result is unboxed here; only 0 counts as success.
		if (result == 0) {
			// reset the twitter info
			TwitterUtils.clearIniTwitterName();

			Toast.makeText(act, "注销成功", Toast.LENGTH_SHORT).show();

			// 启动TabsActivity
			Intent intent = new Intent(act, TabsActivity.class);
			act.startActivity(intent);
			if(finish)
				act.finish();
		} else {
			Toast.makeText(act, "注销失败，请重新注销", Toast.LENGTH_SHORT).show();
		}
	}
}
