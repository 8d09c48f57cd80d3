// Stand-in for Umeng's analytics SDK (an outside analytics service that can't be had here): it
// records and sends nothing, so its calls have no effect.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void setDebugMode(boolean debug) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
