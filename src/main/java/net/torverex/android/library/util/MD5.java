/*
 * A thin wrapper that gives the MD5 hex digest a name of its own.
 */
package net.torverex.android.library.util;

import com.fenmeto.util.Misc;

public class MD5 {

	/**
	 * MD5 digest in lower-case hex, the same as Misc.encode(text, "MD5").
	 */
	public static String hex(String text) {
		return Misc.encode(text, "MD5");
	}
}
