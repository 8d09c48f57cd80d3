/*
 * Static helpers with no shared state: choosing between external and private storage, and turning
 * a message digest into a hex string.
 */
package com.fenmeto.util;

import android.content.Context;
import android.os.Environment;

import java.security.MessageDigest;

/**
 * Helpers shared with the native library's Java side: the storage root and text digests.
 */
public class Misc
{
	/**
	 * The external storage when it is mounted, else the app's private files folder.
	 */
	public static String getStoragePath( Context act)
	{
		// The state string must equal MEDIA_MOUNTED exactly, so external storage that is mounted
		// read-only falls back to the private folder.
		if( Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState()))
			return Environment.getExternalStorageDirectory().getPath();
		return act.getFilesDir().getPath();
	}

	/**
	 * Lower-case hex digest of the UTF-8 text with the given algorithm ("MD5"), or null when the
	 * algorithm is unknown.
	 */
	public static String encode( String text, String algorithm)
	{
		try
		{
			// An unknown algorithm throws and lands in the catch; a null text also ends there and
			// gives null.
			byte[] digest = MessageDigest.getInstance( algorithm).digest( text.getBytes( "UTF-8"));
			StringBuilder hex = new StringBuilder();
			for( byte b : digest)
				hex.append( String.format( "%02x", b & 0xff));
			return hex.toString();
		}
		catch( Exception e)
		{
			return null;
		}
	}
}
