/*
 * Keeps two static lists, filled from JSON array strings and read back by name. Items are
 * appended, never replaced, so clear must run before a reload or the old items stay.
 */
package net.torverex.android.library.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The weibo items the zone page hands over (a JSON array of {text, time, source}): Sina's in
 * weiboItems, Tencent's in qwweiboItems, kept for WeiboActivity.
 */
public class JsonDatas {

	public static final List<JSONObject> weiboItems = new ArrayList<JSONObject>();
	public static final List<JSONObject> qwweiboItems = new ArrayList<JSONObject>();

	public static void clear() {
		weiboItems.clear();
		qwweiboItems.clear();
	}

	public static void addWeibojsonDatas(String json) {
		add(weiboItems, json);
	}

	public static void addQWWeibojsonDatas(String json) {
		add(qwweiboItems, json);
	}

	/**
	 * The list named by WeiboActivity's "who" extra.
	 */
	public static List<JSONObject> getItems(String who) {
		// Any other value, null included, gives weiboItems.
		return "qwweiboItems".equals(who) ? qwweiboItems : weiboItems;
	}

	private static void add(List<JSONObject> items, String json) {
		try {
			// A string that is not an array adds nothing. An element that is not an object stops
			// the loop, and the items added before it stay.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++)
				items.add(array.getJSONObject(i));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
