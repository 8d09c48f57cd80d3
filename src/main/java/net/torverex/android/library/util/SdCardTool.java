/*
 * Reports whether external storage is mounted writable; a read-only mount returns false.
 */
package net.torverex.android.library.util;

import android.os.Environment;

public class SdCardTool {

	/**
	 * True when the external storage is mounted for reading and writing.
	 */
	public static boolean IsCanUseSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
