/*
 * Base for the app's activities. It removes the title bar and locks the orientation chosen through
 * setScreenMode, which must be called before onCreate. It reports each resume and pause to Umeng
 * analytics and checks for updates on every resume. It can turn the back key into an exit prompt
 * and offers soft keyboard hiding.
 */
package net.torverex.android.library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import net.torverex.android.library.widget.ExitDialog;

public class BaseActivity extends Activity {
	public enum ScreenMode {
		Portrait, Landscape
	}

	/**
	 * Portrait unless a subclass calls setScreenMode before super.onCreate.
	 */
	private ScreenMode screenMode = ScreenMode.Portrait;
	private boolean enableExitDialog = false;
	ExitDialog dialog;

	/**
	 * 设置屏幕状态（横屏、竖屏）
	 * 
	 * @param mode
	 */
	protected void setScreenMode(ScreenMode mode) {
		this.screenMode = mode;
	}

	@Override
	protected void onResume() {
		MobclickAgent.setDebugMode(true);
		MobclickAgent.onResume(this);
		umengUpdate(this, false);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which subclasses call after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (this.screenMode.equals(ScreenMode.Portrait))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 启用退出弹窗，按返回键时显示退出对话框
	 */
	public void enableExitDialog() {
		this.enableExitDialog = true;
	}

	public boolean getEnableExitDialog() {
		return enableExitDialog;
	}

	/**
	 * When the exit prompt is enabled, back is consumed and the dialog is created once and reused;
	 * other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && enableExitDialog) {
			if (dialog == null) {
				dialog = new ExitDialog(this);
			}
			dialog.show();
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
	
	/**
	 * Auto popup is off, so status 0 shows the update dialog from the listener, and status 1 shows
	 * a toast only when isToast is true (onResume passes false). Download results 0 and 1 show the
	 * failure and success toasts.
	 */
	protected void umengUpdate(final Context context, final boolean isToast) {
		UmengUpdateAgent.update(context);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0:
					UmengUpdateAgent.showUpdateDialog(context, updateInfo);
					break;
				case 1:
					if (isToast)
						Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
		UmengUpdateAgent.setOnDownloadListener(new UmengDownloadListener() {
			@Override
			public void OnDownloadEnd(int result) {
				switch (result) {
				case 0:
					Toast.makeText(context,
							getResources().getString(R.string.download_failed),
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(context,
							getResources()
									.getString(R.string.download_success),
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
	}

	/**
	 * 隐藏系统自带的输入法
	 * 
	 * @param view
	 */
	public void hideSoftInputKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard tied to the window that holds the given view.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
