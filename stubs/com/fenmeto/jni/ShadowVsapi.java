// Stand-in for the native library libvsapijni and the content, account and file server it talks
// to, neither of which can be had here: a Robolectric shadow of com.fenmeto.jni.vsapi that
// implements every native the app calls. The server's content (column tree, zones, sites, POIs,
// contents, files, users with their linked weibo accounts, orders) is read at start from a JSON
// file: the system property vsapi.data, or the shipped stubs/data/server.json. What the app
// writes (strings, saved pages, accounts, uploads, contributions, captcha codes) is kept under
// the home folder given to start, so it survives a new start. Coordinates are degrees x 3,600,000,
// prices are cents.
package com.fenmeto.jni;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Implements(vsapi.class)
public class ShadowVsapi {

	public static final String TAG = "vsapi-stub";
	public static final double UNIT = 3600000.0;

	private static JSONObject data = new JSONObject();
	private static File dataFolder;
	private static File home;
	private static JSONObject state = new JSONObject();

	private static List<JSONObject> columnRows = new ArrayList<JSONObject>();
	private static List<JSONObject> zoneRows = new ArrayList<JSONObject>();
	private static List<JSONObject> siteRows = new ArrayList<JSONObject>();
	private static List<JSONObject> poiRows = new ArrayList<JSONObject>();
	private static List<JSONObject> contentRows = new ArrayList<JSONObject>();
	private static List<JSONObject> fileRows = new ArrayList<JSONObject>();
	private static List<JSONObject> twitterRows = new ArrayList<JSONObject>();
	private static int fileCursor;

	private static final SecureRandom random = new SecureRandom();

	// =--- session ---=

	@Implementation
	protected static synchronized int start(String asHome, String asMAC, String asApp, String asServer) {
		try {
			home = new File(asHome);
			new File(home, ".vsapi").mkdirs();
			loadData();
			File saved = new File(home, ".vsapi/state.json");
			state = saved.exists() ? new JSONObject(read(saved)) : new JSONObject();
			vsapi.sHomeDir = home.getPath();
			vsapi.msServer = LoopbackServer.startIfAsked(asServer);
			vsapi.sSession = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
			JSONObject user = findUser("id", state.optInt("signedIn", 0));
			setUser(user);
			return vsapi.vsapi_ok;
		} catch (Exception e) {
			Log.e(TAG, "start failed", e);
			vsapi.sError = String.valueOf(e);
			return -1;
		}
	}

	@Implementation
	protected static synchronized int stop() {
		LoopbackServer.stopServer();
		vsapi.sSession = null;
		return 0;
	}

	private static void loadData() throws Exception {
		String path = System.getProperty("vsapi.data");
		String text;
		if (path != null) {
			File file = new File(path);
			dataFolder = file.getAbsoluteFile().getParentFile();
			text = read(file);
		} else {
			URL url = ShadowVsapi.class.getResource("/stubs/data/server.json");
			dataFolder = "file".equals(url.getProtocol()) ? new File(url.toURI()).getParentFile() : null;
			InputStream in = url.openStream();
			text = new String(in.readAllBytes(), "UTF-8");
			in.close();
		}
		data = new JSONObject(text);
	}

	static JSONObject state() {
		return state;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	static synchronized void saveState() {
		try {
			write(new File(home, ".vsapi/state.json"), state.toString(1).getBytes("UTF-8"));
		} catch (Exception e) {
			Log.e(TAG, "saving state failed", e);
		}
	}

	private static void write(File file, byte[] bytes) throws Exception {
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
	}

	/** The rows of a list in the data file, followed by those the app added (kept in state). */
	static List<JSONObject> rows(String name) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONArray array : new JSONArray[] { data.optJSONArray(name), state.optJSONArray(name) }) {
			for (int i = 0; array != null && i < array.length(); i++)
				rows.add(array.optJSONObject(i));
		}
		return rows;
	}

	private static void addRow(String name, JSONObject row) throws Exception {
		if (!state.has(name))
			state.put(name, new JSONArray());
		state.getJSONArray(name).put(row);
		saveState();
	}

	private static String str(JSONObject row, String key) {
		return row.optString(key, "");
	}

	// =--- strings and saved files ---=

	@Implementation
	protected static synchronized String getString(String index, String name, String ext) {
		JSONObject section = state.optJSONObject("strings/" + (index == null ? "" : index));
		return section != null && section.has(name) ? section.optString(name) : ext;
	}

	@Implementation
	protected static synchronized int setString(String index, String name, String text) {
		try {
			String key = "strings/" + (index == null ? "" : index);
			if (!state.has(key))
				state.put(key, new JSONObject());
			state.getJSONObject(key).put(name, text);
			saveState();
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	@Implementation
	protected static synchronized int delString(String index, String name) {
		JSONObject section = state.optJSONObject("strings/" + (index == null ? "" : index));
		if (section == null || section.remove(name) == null)
			return -1;
		saveState();
		return 0;
	}

	private static File savedFile(String key) {
		return new File(home, ".vsapi/files/" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
	}

	@Implementation
	protected static synchronized int saveFile(String filename, vsapiData value) {
		try {
			write(savedFile(filename), value.mData);
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	@Implementation
	protected static synchronized int getFile(String localpath, vsapiData value) {
		File file = savedFile(localpath);
		if (!file.exists())
			return vsapi.vsapi_err_content;
		try {
			value.mData = Files.readAllBytes(file.toPath());
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Fetches a file: URL, a path, a loopback http URL or a path relative to the data file's
	 * folder into filePath. 0 on success.
	 */
	@Implementation
	protected static int httpGet(String uri, String postData, String filePath, int cmd, int timeout) {
		if (uri == null || uri.length() == 0)
			return -1;
		try {
			InputStream in;
			if (uri.startsWith("http://127.0.0.1") || uri.startsWith("http://localhost")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
				if (timeout > 0)
					conn.setReadTimeout(timeout * 1000);
				in = conn.getInputStream();
			} else if (uri.startsWith("file:")) {
				in = new URL(uri).openStream();
			} else if (uri.contains("://")) {
				// Any other http or https host gives -1 and fetches nothing, where a real HTTP
				// fetch would download from it.
				return -1;
			} else {
				File file = new File(uri);
				in = Files.newInputStream(file.isAbsolute() ? file.toPath()
						: new File(dataFolder, uri).toPath());
			}
			byte[] bytes = in.readAllBytes();
			in.close();
			write(new File(filePath), bytes);
			return 0;
		} catch (Exception e) {
			Log.w(TAG, "httpGet " + uri + ": " + e);
			return -1;
		}
	}

	// =--- columns ---=

	static JSONObject column(int id) {
		for (JSONObject c : rows("columns"))
			if (c.optInt("id") == id)
				return c;
		return null;
	}

	/** True when the column is the ancestor or the column itself. */
	static boolean under(int column, int ancestor) {
		for (int depth = 0; column != 0 && depth < 64; depth++) {
			if (column == ancestor)
				return true;
			JSONObject c = column(column);
			column = c == null ? 0 : c.optInt("parent");
		}
		return false;
	}

	private static boolean listed(JSONArray ids, int id) {
		for (int i = 0; ids != null && i < ids.length(); i++)
			if (ids.optInt(i) == id)
				return true;
		return false;
	}

	private static boolean inColumn(JSONObject row, int ancestor) {
		JSONArray columns = row.optJSONArray("columns");
		for (int i = 0; columns != null && i < columns.length(); i++)
			if (under(columns.optInt(i), ancestor))
				return true;
		return row.has("column") && under(row.optInt("column"), ancestor);
	}

	/**
	 * Children (depth 1: also the columns listed under it by alsoUnder), the node itself (0) or
	 * the whole subtree (-1) of parent, whose names
	 * hold name and whose acronym and pinyin start with the ones given; sort 5 by name.
	 */
	@Implementation
	protected static synchronized int columnsOpen(int parent, int limit, int depth, String acronym,
			String name, String pinyin, int sort) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject c : rows("columns")) {
			int id = c.optInt("id");
			boolean place = depth == vsapi.column_onenode ? id == parent
					: depth == vsapi.column_subtree ? id != parent && under(id, parent)
					: c.optInt("parent") == parent || listed(c.optJSONArray("alsoUnder"), parent);
			if (place && str(c, "name").contains(name == null ? "" : name)
					&& str(c, "acronym").startsWith(acronym == null ? "" : acronym)
					&& str(c, "pinyin").startsWith(pinyin == null ? "" : pinyin))
				found.add(c);
		}
		if (sort == vsapi.vsapi_sort_name)
			Collections.sort(found, byText("name"));
		columnRows = found.subList(0, Math.min(found.size(), Math.max(limit, 0)));
		return columnRows.size();
	}

	@Implementation
	protected static synchronized int columnsRead(int i, vsapiColumn p) {
		if (i < 0 || i >= columnRows.size())
			return -1;
		JSONObject c = columnRows.get(i);
		p.id = c.optInt("id");
		p.sName = str(c, "name");
		p.sIcon = resolve(str(c, "icon"));
		p.iParent = c.optInt("parent");
		p.uContentID = c.optInt("content");
		p.sWeather = str(c, "weather");
		p.bFeed = c.optBoolean("feed");
		int count = 0;
		for (JSONObject z : rows("zones"))
			if (!z.optBoolean("pending") && inColumn(z, p.id))
				count++;
		p.iContents = c.has("contents") ? c.optInt("contents") : count;
		return 0;
	}

	@Implementation
	protected static synchronized int columnsClose() {
		columnRows = new ArrayList<JSONObject>();
		return 0;
	}

	// =--- queries shared by zones and POIs ---=

	private static Comparator<JSONObject> byText(final String key) {
		return new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return str(a, key).compareTo(str(b, key));
			}
		};
	}

	private static Comparator<JSONObject> byNumber(final String key, final boolean ascending) {
		return new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = Double.compare(a.optDouble(key, 0), b.optDouble(key, 0));
				return ascending ? c : -c;
			}
		};
	}

	/** Metres between two points given in units of 1/3,600,000 degree. */
	static double metres(long lon1, long lat1, long lon2, long lat2) {
		double f1 = Math.toRadians(lat1 / UNIT), f2 = Math.toRadians(lat2 / UNIT);
		double df = f2 - f1, dl = Math.toRadians((lon2 - lon1) / UNIT);
		double a = Math.sin(df / 2) * Math.sin(df / 2)
				+ Math.cos(f1) * Math.cos(f2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6378137.0 * 2 * Math.asin(Math.sqrt(a));
	}

	private static long unit(JSONObject row, String key) {
		return Math.round(row.optDouble(key, 0) * UNIT);
	}

	/**
	 * Keeps the rows inside the box (x2 or y2 non-zero: lonMin, latMin, lonMax, latMax) or within
	 * radius metres of the centre (x1, y1), sorts them (1 by distance from the centre, 2 hottest
	 * first, 3/4 price up/down, 5 name, 6 deepest discount) and returns the page asked for.
	 */
	private static List<JSONObject> place(List<JSONObject> found, final long x1, final long y1,
			long x2, long y2, long radius, int sort, int page, int pageSize) {
		List<JSONObject> kept = new ArrayList<JSONObject>();
		boolean box = x2 != 0 || y2 != 0;
		for (JSONObject row : found) {
			long lon = unit(row, "lon"), lat = unit(row, "lat");
			if (box) {
				if (lon == 0 || lat == 0 || lon < Math.min(x1, x2) || lon > Math.max(x1, x2)
						|| lat < Math.min(y1, y2) || lat > Math.max(y1, y2))
					continue;
			} else if (radius > 0 && (x1 != 0 || y1 != 0)) {
				if (lon == 0 || lat == 0 || metres(x1, y1, lon, lat) > radius)
					continue;
			}
			kept.add(row);
		}
		switch (sort) {
		case vsapi.vsapi_sort_distance:
			final long cx = box ? (x1 + x2) / 2 : x1, cy = box ? (y1 + y2) / 2 : y1;
			Collections.sort(kept, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(metres(cx, cy, unit(a, "lon"), unit(a, "lat")),
							metres(cx, cy, unit(b, "lon"), unit(b, "lat")));
				}
			});
			break;
		case vsapi.vsapi_sort_hot:
			Collections.sort(kept, byNumber("hot", false));
			break;
		case vsapi.vsapi_sort_price_ascend:
			Collections.sort(kept, byNumber("price", true));
			break;
		case vsapi.vsapi_sort_price_descend:
			Collections.sort(kept, byNumber("price", false));
			break;
		case vsapi.vsapi_sort_name:
			Collections.sort(kept, byText("name"));
			break;
		case vsapi.vsapi_sort_discount:
			Collections.sort(kept, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(discount(a), discount(b));
				}
			});
			break;
		}
		int from = Math.max(page, 0) * pageSize;
		if (pageSize <= 0 || from >= kept.size())
			return new ArrayList<JSONObject>();
		return new ArrayList<JSONObject>(kept.subList(from, Math.min(kept.size(), from + pageSize)));
	}

	private static double discount(JSONObject zone) {
		int list = zone.optInt("listPrice", -1), price = zone.optInt("price", -1);
		return list > 0 && price >= 0 ? (double) price / list : 1;
	}

	private static boolean holds(JSONObject row, String keyword) {
		return keyword == null || keyword.length() == 0 || str(row, "name").contains(keyword)
				|| str(row, "abName").contains(keyword);
	}

	// =--- zones ---=

	/**
	 * Zones under every column given (null: all), with that content id when non-zero, whose name
	 * or short name holds the keyword; product 0 all, -1 on offer (a price below the list price),
	 * -2 free, a positive value a feed column. See place() for the area, order and page.
	 */
	@Implementation
	protected static synchronized int zonesOpen(int[] columns, int contentId, String keyword,
			long x1, long y1, long x2, long y2, long radius, int product, int page, int pageSize,
			int sort) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject z : rows("zones")) {
			if (z.optBoolean("pending") || !holds(z, keyword)
					|| (contentId != 0 && z.optInt("content") != contentId))
				continue;
			boolean all = true;
			for (int i = 0; columns != null && i < columns.length; i++)
				all &= inColumn(z, columns[i]);
			int list = z.optInt("listPrice", -1), price = z.optInt("price", -1);
			boolean offer = product == vsapi.zone_product_coupon ? price >= 0 && price < list
					: product == vsapi.zone_product_free ? list <= 0
					: product <= 0 || inColumn(z, product);
			if (all && offer)
				found.add(z);
		}
		zoneRows = place(found, x1, y1, x2, y2, radius, sort, page, pageSize);
		return zoneRows.size();
	}

	@Implementation
	protected static synchronized int zonesRead(int i, vsapiZone p) {
		if (i < 0 || i >= zoneRows.size())
			return -1;
		JSONObject z = zoneRows.get(i);
		p.id = z.optInt("id");
		p.uContentID = z.optInt("content");
		p.sName = str(z, "name");
		p.sAbName = str(z, "abName");
		p.sAddress = str(z, "address");
		p.sIcon = resolve(str(z, "icon"));
		p.sImage = resolve(str(z, "image"));
		p.sLabel = str(z, "label");
		p.sColumns = str(z, "label");
		p.sDescription = str(z, "description");
		p.sSpecial = str(z, "special");
		p.iPrice = z.optInt("price", -1);
		p.iListPrice = z.optInt("listPrice", -1);
		p.uHot = z.optInt("hot");
		p.uViewed = z.optInt("hot");
		p.uSites = count(rows("sites"), "zone", p.id);
		p.latitude = unit(z, "lat");
		p.longitude = unit(z, "lon");
		return 0;
	}

	private static int count(List<JSONObject> rows, String key, int value) {
		int n = 0;
		for (JSONObject row : rows)
			if (row.optInt(key) == value)
				n++;
		return n;
	}

	@Implementation
	protected static synchronized int zonesClose() {
		zoneRows = new ArrayList<JSONObject>();
		return 0;
	}

	/** Fills the zone's content id; returns that content's file count, -1 for no such zone. */
	@Implementation
	protected static synchronized int zoneFilesOpen(vsapiZone zone, int typemask, int iStaticOrLive) {
		for (JSONObject z : rows("zones")) {
			if (z.optInt("id") == zone.id) {
				zone.uContentID = z.optInt("content");
				return count(rows("files"), "content", zone.uContentID);
			}
		}
		return -1;
	}

	@Implementation
	protected static synchronized int zoneFilesClose() {
		return 0;
	}

	// =--- sites ---=

	@Implementation
	protected static synchronized int sitesOpen(int zoneId, int iZoneID, int iGeoID, String asKeyword,
			long north, long south, long east, long west, long altitude, int page, int pageSize) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject s : rows("sites"))
			if (s.optInt("zone") == zoneId && holds(s, asKeyword))
				found.add(s);
		siteRows = place(found, 0, 0, 0, 0, 0, vsapi.vsapi_sort_default, page, pageSize);
		return siteRows.size();
	}

	@Implementation
	protected static synchronized int sitesRead(int i, vsapiSite p) {
		if (i < 0 || i >= siteRows.size())
			return -1;
		JSONObject s = siteRows.get(i);
		p.id = s.optInt("id");
		p.sName = str(s, "name");
		p.sDescription = str(s, "description");
		p.sImage = s.has("image") ? resolve(str(s, "image")) : null;
		return 0;
	}

	@Implementation
	protected static synchronized int sitesClose() {
		siteRows = new ArrayList<JSONObject>();
		return 0;
	}

	@Implementation
	protected static synchronized int siteFilesOpen(vsapiSite site, int typemask, int iStaticOrLive) {
		return count(rows("files"), "site", site.id);
	}

	@Implementation
	protected static synchronized int siteFilesClose() {
		return 0;
	}

	/** A relative path of the data file as a file: URL in the data file's folder. */
	private static String resolve(String path) {
		if (path.length() == 0 || path.contains("://") || dataFolder == null)
			return path;
		return new File(dataFolder, path).toURI().toString();
	}

	// =--- POIs ---=

	/**
	 * POIs under the column (0 all) with that content id and type when non-zero, whose name holds
	 * the keyword, within radius metres of (lon, lat) when radius > 0.
	 */
	@Implementation
	protected static synchronized int poisOpen(int iColumnID, int iZoneID, int column, int contentId,
			int typeId, String keyword, long lon, long lat, long east, long west, long radius,
			int page, int pageSize, int sort) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject p : rows("pois")) {
			if ((column == 0 || inColumn(p, column)) && (contentId == 0 || p.optInt("content") == contentId)
					&& (typeId == 0 || p.optInt("type") == typeId) && holds(p, keyword))
				found.add(p);
		}
		poiRows = place(found, lon, lat, 0, 0, radius, sort, page, pageSize);
		return poiRows.size();
	}

	@Implementation
	protected static synchronized int poisRead(int i, vsapiPoi p) {
		if (i < 0 || i >= poiRows.size())
			return -1;
		JSONObject o = poiRows.get(i);
		p.id = o.optInt("id");
		p.uContentID = o.optInt("content");
		p.uPrice = o.optInt("price");
		p.sIcon = resolve(str(o, "icon"));
		p.sImage = resolve(str(o, "image"));
		p.sDescription = str(o, "description");
		p.sAddress = str(o, "address");
		p.sName = str(o, "name");
		p.sPhone = str(o, "phone");
		p.sColumns = str(o, "label");
		p.sTypeIDs = String.valueOf(o.optInt("type"));
		p.uViewed = o.optInt("hot");
		p.uHot = o.optInt("hot");
		p.uRank = o.optInt("rank");
		p.latitude = unit(o, "lat");
		p.longitude = unit(o, "lon");
		return 0;
	}

	@Implementation
	protected static synchronized int poisClose() {
		poiRows = new ArrayList<JSONObject>();
		return 0;
	}

	// =--- contents and files ---=

	@Implementation
	protected static synchronized int contentsOpen(int column, int page, int pageSize, int type, int iCount) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject c : rows("contents"))
			if (c.optInt("column") == column && (type == 0 || c.optInt("type") == type))
				found.add(c);
		contentRows = place(found, 0, 0, 0, 0, 0, vsapi.vsapi_sort_default, page, pageSize);
		return contentRows.size();
	}

	@Implementation
	protected static synchronized int contentsRead(int i, vsapiContent p) {
		if (i < 0 || i >= contentRows.size())
			return -1;
		JSONObject c = contentRows.get(i);
		p.id = c.optInt("id");
		p.iType = c.optInt("type");
		p.sName = str(c, "name");
		p.sDescription = str(c, "description");
		p.sPlacard = resolve(str(c, "placard"));
		p.sIcon = resolve(str(c, "icon"));
		p.sBody = str(c, "body");
		p.iHot = c.optInt("hot");
		return 0;
	}

	@Implementation
	protected static synchronized int contentsClose() {
		contentRows = new ArrayList<JSONObject>();
		return 0;
	}

	@Implementation
	protected static synchronized int filesOpen(int contentId, int type) {
		fileRows = new ArrayList<JSONObject>();
		for (JSONObject f : rows("files"))
			if (f.optInt("content") == contentId && (type == 0 || f.optInt("type") == type))
				fileRows.add(f);
		fileCursor = 0;
		return fileRows.size();
	}

	@Implementation
	protected static synchronized int filesRead(vsapiFile p) {
		if (fileCursor >= fileRows.size())
			return -1;
		JSONObject f = fileRows.get(fileCursor++);
		p.id = f.optInt("id");
		p.sURL = str(f, "url");
		return 0;
	}

	@Implementation
	protected static synchronized int filesClose() {
		fileRows = new ArrayList<JSONObject>();
		return 0;
	}

	// =--- accounts ---=

	static JSONObject findUser(String key, Object value) {
		if (value == null || "".equals(value) || Integer.valueOf(0).equals(value))
			return null;
		JSONObject found = null;
		for (JSONObject u : rows("users")) {
			if (String.valueOf(value).equals(u.optString(key)))
				found = u;
		}
		return found;
	}

	private static JSONObject signedIn() {
		return findUser("id", vsapi.uUserID);
	}

	private static void setUser(JSONObject user) {
		vsapi.uUserID = user == null ? 0 : user.optInt("id");
		vsapi.uUserNumber = user == null ? 0 : user.optInt("number");
		vsapi.sName = user == null ? null : str(user, "name");
		vsapi.iGender = user == null ? 0 : user.optInt("gender");
		vsapi.sPortrait = user == null ? null : str(user, "portrait");
		try {
			state.put("signedIn", vsapi.uUserID);
		} catch (Exception e) {
		}
		saveState();
	}

	/** A user of the data file changed by the app is kept as a copy in state, which wins. */
	private static JSONObject editable(JSONObject user) throws Exception {
		JSONArray own = state.optJSONArray("users");
		for (int i = 0; own != null && i < own.length(); i++)
			if (own.getJSONObject(i) == user)
				return user;
		JSONObject copy = new JSONObject(user.toString());
		addRow("users", copy);
		return copy;
	}

	private static void sendCaptcha(String phone) throws Exception {
		int code = 100000 + random.nextInt(900000);
		JSONObject codes = state.optJSONObject("captcha");
		if (codes == null)
			state.put("captcha", codes = new JSONObject());
		codes.put(phone, code);
		saveState();
		// No SMS is sent: the code is written to sms/<phone>.txt under the home folder and logged,
		// where a real captcha goes to the phone by text.
		write(new File(home, "sms/" + phone + ".txt"), String.valueOf(code).getBytes("UTF-8"));
		Log.i(TAG, "SMS to " + phone + ": captcha " + code);
	}

	/**
	 * mode 1: a sign-up captcha to the phone (505 bad phone, 508 already registered); 2: a
	 * password-reset captcha (505 unknown phone); over 1000: checks that captcha (507 wrong),
	 * registers a new phone, and lets the phone sign in once with the captcha as password (the
	 * screens then set the nickname and password); 0: registers (501 taken) and signs the new user
	 * in.
	 */
	@Implementation
	protected static synchronized int signUp(String nick, String password, int sex, String phone,
			String email, int mode) {
		try {
			boolean phoneOk = phone != null && phone.matches("^1\\d{10}$");
			if (mode == 1 || mode == 2) {
				if (!phoneOk || (mode == 2 && findUser("phone", phone) == null))
					return 505;
				if (mode == 1 && findUser("phone", phone) != null)
					return 508;
				sendCaptcha(phone);
				return 0;
			}
			if (mode > 1000) {
				JSONObject codes = state.optJSONObject("captcha");
				if (codes == null || codes.optInt(phone, -1) != mode)
					return 507;
				codes.remove(phone);
				if (findUser("phone", phone) == null)
					addRow("users", newUser(phone, "", 0, phone, null));
				JSONObject once = state.optJSONObject("onceLogin");
				if (once == null)
					state.put("onceLogin", once = new JSONObject());
				once.put(phone, md5(String.valueOf(mode)));
				saveState();
				return 0;
			}
			if ((phone != null && findUser("phone", phone) != null)
					|| (email != null && findUser("email", email) != null))
				return 501;
			if (password == null || (phone == null && email == null))
				return 505;
			JSONObject user = newUser(nick == null ? "" : nick, password, sex, phone, email);
			addRow("users", user);
			setUser(user);
			return 0;
		} catch (Exception e) {
			Log.e(TAG, "signUp", e);
			return -1;
		}
	}

	private static JSONObject newUser(String name, String password, int gender, String phone,
			String email) throws Exception {
		int id = 1;
		for (JSONObject u : rows("users"))
			id = Math.max(id, u.optInt("id") + 1);
		JSONObject user = new JSONObject();
		user.put("id", id);
		user.put("number", 10000 + id);
		user.put("name", name);
		user.put("password", password);
		user.put("gender", gender);
		if (phone != null)
			user.put("phone", phone);
		if (email != null)
			user.put("email", email);
		return user;
	}

	static String md5(String text) {
		return com.fenmeto.util.Misc.encode(text, "MD5");
	}

	/** 0 and the user's fields set when the password (an MD5 hex) matches, 501 otherwise. */
	@Implementation
	protected static synchronized int signIn(long celPhone, String strPhone, String strPasswd,
			String email, String phone, String password) {
		JSONObject user = phone != null ? findUser("phone", phone) : findUser("email", email);
		if (user == null || password == null)
			return 501;
		JSONObject once = state.optJSONObject("onceLogin");
		boolean captcha = phone != null && once != null && password.equals(once.optString(phone));
		if (!password.equalsIgnoreCase(str(user, "password")) && !captcha)
			return 501;
		if (captcha) {
			once.remove(phone);
			saveState();
		}
		setUser(user);
		return 0;
	}

	@Implementation
	protected static synchronized int signOut() {
		setUser(null);
		return 0;
	}

	/**
	 * cmd 2: the number of weibo accounts linked to the signed-in user (read with twittersRead);
	 * cmd 0 with nothing to change: refreshes the user's fields; cmd 0 with a name, a gender
	 * (not -1) or a password (MD5 hex): changes them. Negative when nobody is signed in.
	 */
	@Implementation
	protected static synchronized int profile(int sex, String strName, String name, int gender,
			String strImagePath, String strSignature, String strLabel, String password, int cmd) {
		try {
			JSONObject user = signedIn();
			if (cmd == 2) {
				twitterRows = new ArrayList<JSONObject>();
				JSONArray linked = user == null ? null : user.optJSONArray("twitters");
				for (int i = 0; linked != null && i < linked.length(); i++)
					twitterRows.add(linked.getJSONObject(i));
				return twitterRows.size();
			}
			if (user == null)
				return -1;
			if (name != null || gender != -1 || password != null) {
				user = editable(user);
				if (name != null)
					user.put("name", name);
				if (gender != -1)
					user.put("gender", gender);
				if (password != null)
					user.put("password", password);
				saveState();
			}
			setUser(user);
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	@Implementation
	protected static synchronized int twittersRead(int i, vsapiTwitter p) {
		if (i < 0 || i >= twitterRows.size())
			return -1;
		p.iTwitterID = twitterRows.get(i).optInt("id");
		p.sName = str(twitterRows.get(i), "name");
		return 0;
	}

	@Implementation
	protected static synchronized int twittersClose() {
		twitterRows = new ArrayList<JSONObject>();
		return 0;
	}

	/** Links a weibo account ({id, name}) to the signed-in user, replacing one of that id. */
	static synchronized void link(JSONObject account) throws Exception {
		JSONObject user = editable(signedIn());
		JSONArray linked = user.optJSONArray("twitters");
		JSONArray kept = new JSONArray();
		for (int i = 0; linked != null && i < linked.length(); i++)
			if (linked.getJSONObject(i).optInt("id") != account.optInt("id"))
				kept.put(linked.getJSONObject(i));
		kept.put(account);
		user.put("twitters", kept);
		saveState();
	}

	/** Signs in the user that weibo account (id, name) is linked to; false when none is. */
	static synchronized boolean signInLinked(int twitter, String name) {
		for (JSONObject u : rows("users")) {
			JSONArray linked = u.optJSONArray("twitters");
			for (int i = 0; linked != null && i < linked.length(); i++) {
				JSONObject account = linked.optJSONObject(i);
				if (account.optInt("id") == twitter && name.equals(account.optString("name"))
						&& u == findUser("id", u.optInt("id"))) {
					setUser(u);
					return true;
				}
			}
		}
		return false;
	}

	/** Unlinks the weibo account (1 Tencent, 2 Sina) from the signed-in user. */
	@Implementation
	protected static synchronized int twittersRelease(int twitterId) {
		try {
			JSONObject user = signedIn();
			if (user == null)
				return -1;
			user = editable(user);
			JSONArray linked = user.optJSONArray("twitters");
			JSONArray kept = new JSONArray();
			boolean found = false;
			for (int i = 0; linked != null && i < linked.length(); i++) {
				if (linked.getJSONObject(i).optInt("id") == twitterId)
					found = true;
				else
					kept.put(linked.getJSONObject(i));
			}
			user.put("twitters", kept);
			saveState();
			return found ? 0 : -1;
		} catch (Exception e) {
			return -1;
		}
	}

	// =--- uploads and contributions ---=

	/**
	 * Copies the file under the home folder into the content's album, or (content 0) makes it the
	 * signed-in user's portrait. 1 uploaded, -1 failed.
	 */
	@Implementation
	protected static synchronized int uploadFile(int channel, int contentId, String name, String path) {
		try {
			JSONObject user = signedIn();
			File source = new File(path);
			if (user == null || !source.isFile())
				return -1;
			// The file stays on the device: it is copied under uploads/<content>/ in the home
			// folder and, for a content, recorded with a file: URL, where a real upload sends it
			// to the server.
			File target = new File(home, "uploads/" + contentId + "/" + name);
			write(target, Files.readAllBytes(source.toPath()));
			if (contentId == 0) {
				editable(user).put("portrait", target.getPath());
				setUser(signedIn());
			} else {
				JSONObject file = new JSONObject();
				file.put("id", rows("files").size() + 900000);
				file.put("content", contentId);
				file.put("type", vsapi.content_type_photo);
				file.put("url", target.toURI().toString());
				file.put("user", user.optInt("id"));
				addRow("files", file);
			}
			return 1;
		} catch (Exception e) {
			return -1;
		}
	}

	/** Keeps the text with the named upload of the content. */
	@Implementation
	protected static synchronized int uploadData(int channelId, int categoryId, String name,
			vsapiData value, int contentId) {
		try {
			if (signedIn() == null)
				return -1;
			write(new File(home, "uploads/" + contentId + "/" + name + ".txt"), value.mData);
			return 1;
		} catch (Exception e) {
			return -1;
		}
	}

	/** A new zone, pending review, with a content of its own; returns its id. */
	@Implementation
	protected static synchronized int contribute(int iTwitterID, int iUserID, String asText,
			String asFile, String name, String address, long lon, long lat, long alt, int price,
			String introduction) {
		try {
			JSONObject user = signedIn();
			if (user == null || name == null || name.length() == 0)
				return 0;
			int id = 1, content = 1;
			for (JSONObject z : rows("zones")) {
				id = Math.max(id, z.optInt("id") + 1);
				content = Math.max(content, z.optInt("content") + 1);
			}
			JSONObject zone = new JSONObject();
			zone.put("id", id);
			zone.put("content", content);
			zone.put("name", name);
			zone.put("address", address);
			zone.put("lon", lon / UNIT);
			zone.put("lat", lat / UNIT);
			zone.put("listPrice", price);
			zone.put("price", -1);
			zone.put("description", introduction);
			zone.put("user", user.optInt("id"));
			zone.put("pending", true);
			addRow("zones", zone);
			return id;
		} catch (Exception e) {
			return 0;
		}
	}
}
