/*
 * An AsyncTask whose background step only calls startService. The constructor overwrites the
 * static m_handler, so the handler of the most recently built task wins.
 */
package net.torverex.android.library.util;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import net.torverex.android.library.service.service;

/**
 * Starts the background service, which opens the vsapi session and then sends 10010 to
 * m_handler, the handler of the screen that asked last.
 */
public class VsapiServer extends AsyncTask<Integer, Integer, Integer> {

	/**
	 * Static, replaced by each constructor call and never cleared.
	 */
	public static Handler m_handler;

	private Activity activity;

	public VsapiServer(Handler handler, Activity activity) {
		m_handler = handler;
		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		activity.startService(new Intent(activity, service.class));
		return 0;
	}
}
