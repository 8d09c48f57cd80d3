/*
 * Maps a name to an index letter: a Latin letter is upper-cased directly, and anything else is
 * encoded to GB2312 and its two-byte code looked up in a table of ranges.
 */
package net.torverex.android.library.util;

import java.nio.charset.Charset;

/**
 * The first letter of the pinyin of a name, from the GB2312 code of its first character: level-one
 * hanzi are ordered by pinyin, so each initial owns one range of codes.
 */
public class GB2Alpha {

	private static final Charset GB2312 = Charset.forName("GB2312");

	/** The first code of each initial, in the order of ALPHA; the last entry closes the table. */
	private static final int[] TABLE = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
			0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };

	private static final char[] ALPHA = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L',
			'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z' };

	/**
	 * "A" to "Z" for a name that starts with a Latin letter or a level-one hanzi, "#" otherwise.
	 */
	public String String2Alpha(String name) {
		if (name == null || name.length() == 0)
			return "#";
		char c = name.charAt(0);
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
			return String.valueOf(Character.toUpperCase(c));
		// A character that encodes to one byte, such as a digit or punctuation, cannot be a hanzi
		// code and falls to #.
		byte[] bytes = String.valueOf(c).getBytes(GB2312);
		if (bytes.length < 2)
			return "#";
		// Masking stops sign extension of bytes above 0x7F. Bytes 0xB0 and 0xC4 give 0xB0C4, which
		// lies in [0xB0A1, 0xB0C5) and so maps to A.
		int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
		// i stops one short of TABLE's end, so TABLE[i + 1] stays in bounds; codes below 0xB0A1,
		// or from 0xD7FA up, return #.
		for (int i = 0; i < ALPHA.length; i++) {
			if (code >= TABLE[i] && code < TABLE[i + 1])
				return String.valueOf(ALPHA[i]);
		}
		return "#";
	}
}
