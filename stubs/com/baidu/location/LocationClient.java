// Stand-in for Baidu's location SDK (the device's position can't be had here): start() hands each
// listener one fix, on the main thread, taken from the system properties baidu.latitude,
// baidu.longitude, baidu.city, baidu.address and baidu.type (default 161, a network fix). With no
// latitude or longitude set it reports type 62, no fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	/**
	 * The context is ignored; the SDK uses it to bind its location service.
	 */
	public LocationClient(Context context) {
	}

	/** The stand-in reports one fix per start, whatever the options ask. */
	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		final BDLocation fix = readFix();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started)
					return;
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
					l.onReceiveLocation(fix);
			}
		});
	}

	public void stop() {
		started = false;
	}

	static BDLocation readFix() {
		String lat = System.getProperty("baidu.latitude");
		String lon = System.getProperty("baidu.longitude");
		if (lat == null || lon == null)
			return new BDLocation(62, 0, 0, null, null);
		int type = Integer.parseInt(System.getProperty("baidu.type", "161"));
		return new BDLocation(type, Double.parseDouble(lat), Double.parseDouble(lon),
				System.getProperty("baidu.city", ""), System.getProperty("baidu.address", ""));
	}
}
