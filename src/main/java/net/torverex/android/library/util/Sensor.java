/*
 * Asks the sensor service for an orientation sensor, keeps the answer in a static flag, and
 * reports the API level.
 */
package net.torverex.android.library.util;

import android.os.Build;

/**
 * Whether the device has an orientation sensor, which the AR view needs. Set when the sensor
 * service is first asked (readFlag), false until then.
 */
public class Sensor {

	public static boolean flag = false;

	public static boolean readFlag(android.content.Context context) {
		android.hardware.SensorManager manager = (android.hardware.SensorManager) context
				.getSystemService(android.content.Context.SENSOR_SERVICE);
		// Recomputed on every call, so flag holds the last answer; a missing service counts as no
		// sensor.
		flag = manager != null
				&& manager.getDefaultSensor(android.hardware.Sensor.TYPE_ORIENTATION) != null;
		return flag;
	}

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}
}
