// Stand-in for Umeng's analytics SDK (an outside analytics service that can't be had here): it
// only keeps the calls' state and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static boolean debugMode;
	public static Context resumed;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void onResume(Context context) {
		resumed = context;
	}

	public static void onPause(Context context) {
		if (resumed == context)
			resumed = null;
	}
}
