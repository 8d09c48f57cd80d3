/*
 * Two separate helpers: a connectivity check through ConnectivityManager, and a writer that saves
 * HTML into the app's home folder.
 */
package net.torverex.android.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenmeto.jni.vsapi;

import java.io.File;
import java.io.FileOutputStream;

public class NetworkUtil {

	/**
	 * True when the device has a connected network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No service or no active network counts as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Writes a cached page to <home>/html/<key>.html and returns its file: URL for the WebView, or
	 * null when it can't be written.
	 */
	public static String saveHtml(String html, String key) {
		try {
			File dir = new File(vsapi.sHomeDir, "html");
			// If the folder can't be made, opening the file below throws and the method returns
			// null.
			dir.mkdirs();
			// The key is the file name, so saving under the same key overwrites the earlier page.
			File file = new File(dir, key + ".html");
			FileOutputStream out = new FileOutputStream(file);
			out.write(html.getBytes("UTF-8"));
			out.close();
			return "file://" + file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
