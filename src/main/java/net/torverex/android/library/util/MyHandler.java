/*
 * Wraps a Handler that turns a few message codes into short toasts on the given activity; sendMess
 * posts an empty message with that code.
 */
package net.torverex.android.library.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import net.torverex.android.library.R;

/**
 * Shows a list screen's result messages: 1 nothing here, 4 nothing found for the keyword, 5 no
 * more pages, -7 a network or server error. A screen may put its own handler in place.
 */
public class MyHandler {

	public Handler handler;

	public MyHandler(final Activity activity) {
		// Built without a Looper argument, so it binds to the thread that creates MyHandler, which
		// must have one, normally the main thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int text;
				switch (msg.what) {
				case 1:
					text = R.string.no_spot;
					break;
				case 4:
					text = R.string.search_none;
					break;
				case 5:
					text = R.string.no_farther;
					break;
				case -7:
					text = R.string.network_error;
					break;
				// Other codes show nothing.
				default:
					return;
				}
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		};
	}

	public void sendMess(int what) {
		handler.sendEmptyMessage(what);
	}
}
