/*
 * Covers the zone page and the screens it opens, on the zones.test data. zone builds the intent
 * every screen here expects: id 1, content id 60001, a name and an address. tap clicks the cv3
 * menu item whose texts contain a label. started reports the next started activity by its short
 * class name, or by its data string for an implicit intent. Tests chain the real intents from
 * screen to screen and feed bridge calls as the page would. A shadow of the media store's
 * insertImage lets the viewer save a file.
 */
package net.torverex.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmeto.jni.vsapi;
import com.fenmeto.util.Misc;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Callable;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The zone page, its bottom menu, its sites, the picture viewer, the album and its upload. */
@RunWith(RobolectricTestRunner.class)
public class ZonePagesTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppHost.startOnTestData("zones.test");
	}

	@After
	public void tearDown() {
		AppHost.forgetTestData();
	}

	/**
	 * Uses the same extras the around list sends for its row 0, so screens opened here match the
	 * ones opened from the list.
	 */
	private Intent zone(Class<?> screen) {
		Intent it = new Intent(app, screen);
		it.putExtra("id", 1);
		it.putExtra("ContentId", 60001);
		it.putExtra("name", "近山公园");
		it.putExtra("address", "地址1");
		return it;
	}

	/** The content id that a zone page opened by this intent hands on to its album. */
	static int albumContentId(Intent zone) {
		// Taps 相册 on a fresh zone page and reads the ContentId extra of the album intent, which is
		// 0 if the extra is absent.
		Activity page = Robolectric.buildActivity(ZoneInfoActivity.class, zone).setup().get();
		tap(page, "相册");
		return shadowOf(page).getNextStartedActivity().getIntExtra("ContentId", 0);
	}

	/**
	 * Clicks every menu child whose texts contain the label, not only the first one. A label that
	 * matches no child clicks nothing.
	 */
	private static void tap(Activity activity, String label) {
		ViewGroup menu = (ViewGroup) activity.findViewById(R.id.cv3);
		for (int i = 0; i < menu.getChildCount(); i++)
			if (AppHost.texts(menu.getChildAt(i)).contains(label))
				menu.getChildAt(i).performClick();
	}

	/**
	 * Returns null when nothing was started, so a menu item that stays on the page reads as null.
	 */
	private static String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent() == null ? next.getDataString() : next.getComponent().getShortClassName();
	}

	@Test
	public void zonePageLoadsItsUrlAndItsMenuOpensEachScreen() throws Exception {
		ZoneInfoActivity page = Robolectric.buildActivity(ZoneInfoActivity.class, zone(ZoneInfoActivity.class)).setup().get();
		AppHost.settle(200);
		WebView web = (WebView) page.findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The URL must start with the data host, the session and zone=1, taken from the intent's
		// id. Only its tail may vary.
		assertTrue(url, url.startsWith("http://zones.test/tsapi/html5/zonepage.php?session=" + vsapi.sSession + "&zone=1&"));
		assertTrue(AppHost.texts(page.findViewById(R.id.spotinfo_titleView)).contains("近山公园"));

		tap(page, "相册");
		assertEquals("net.torverex.android.library.PhotoActivity", started(page));
		tap(page, "详情");
		// 详情 starts nothing.
		assertNull(started(page));
		tap(page, "交通");
		// 交通 starts an implicit geo: intent, so started returns its data string rather than a
		// class name.
		assertEquals("geo:0,0?q=%E5%9C%B0%E5%9D%801", started(page));
		tap(page, "景点");
		assertEquals("net.torverex.android.library.SceneryList", started(page));

		ZoneInfoActivity.MyJavascriptInterface bridge =
				(ZoneInfoActivity.MyJavascriptInterface) shadowOf(web).getJavascriptInterface("SpotInfoActivity");
		// The page first reports its ticket through getTicket. After a 50 ms settle, 订票 opens the
		// ticket list.
		bridge.getTicket("1");
		AppHost.settle(50);
		tap(page, "订票");
		assertEquals("net.torverex.android.library.TicketListActivity", started(page));

		// save hands over the page's news list as JSON and its HTML. jump(0) opens the first
		// entry, and that screen must show the entry's text, time and source.
		bridge.save("[{\"text\":\"山上红叶正好\",\"time\":\"10:00\",\"source\":\"新浪\"}]", "<html>cached</html>");
		bridge.jump(0);
		Intent weibo = shadowOf(page).getNextStartedActivity();
		Activity item = Robolectric.buildActivity(WeiboActivity.class, weibo).setup().get();
		assertTrue(AppHost.texts(item.getWindow().getDecorView()).containsAll(java.util.List.of("山上红叶正好", "10:00", "新浪")));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theAlbumsAndTheSitesDetailsKeepTheZonesAddress() throws Exception {
		Activity at = Robolectric.buildActivity(ZoneInfoActivity.class, zone(ZoneInfoActivity.class)).setup().get();
		// Walks album, details, sites, details and album, building each screen from the intent the
		// one before started. The address must survive every hop, so that 交通 still carries it at
		// the end.
		for (String label : new String[] { "相册", "详情", "景点", "详情", "相册" }) {
			AppHost.settle(200);
			tap(at, label);
			Intent next = shadowOf(at).getNextStartedActivity();
			at = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
					.setup().get();
		}
		tap(at, "交通");
		assertEquals("geo:0,0?q=%E5%9C%B0%E5%9D%801", started(at));
	}

	@Test
	public void offlineZonePageLoadsTheCachedCopyOrSaysSo() throws Exception {
		ZoneInfoActivity online = Robolectric.buildActivity(ZoneInfoActivity.class, zone(ZoneInfoActivity.class)).setup().get();
		WebView web = (WebView) online.findViewById(R.id.webview);
		((ZoneInfoActivity.MyJavascriptInterface) shadowOf(web).getJavascriptInterface("SpotInfoActivity"))
				.save("[]", "<html>zone one</html>");
		AppHost.settle(300);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		ZoneInfoActivity offline = Robolectric.buildActivity(ZoneInfoActivity.class, zone(ZoneInfoActivity.class)).setup().get();
		final WebView cached = (WebView) offline.findViewById(R.id.webview);
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(cached).getLastLoadedUrl() != null;
			}
		}, 5000);
		String url = shadowOf(cached).getLastLoadedUrl();
		assertTrue(url, url.startsWith("file:") && url.endsWith("zone1.html"));

		Intent other = zone(ZoneInfoActivity.class).putExtra("id", 2);
		Robolectric.buildActivity(ZoneInfoActivity.class, other).setup();
		AppHost.settle(300);
		assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sitesAreListedPagedRefreshedAndOpenTheirPicture() throws Exception {
		Intent it = zone(SceneryList.class).putExtra("spot", 1);
		SceneryList sites = Robolectric.buildActivity(SceneryList.class, it).setup().get();
		final ListView list = (ListView) sites.findViewById(R.id.scenery_list);
		// The first page holds 20 sites. Rendering the last row and then tapping the footer twice
		// while it loads must append just one page, giving 22, with no toast.
		waitRows(list, 20);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		sites.findViewById(R.id.footer).performClick();
		sites.findViewById(R.id.footer).performClick(); // a second tap while the page loads
		waitRows(list, 22);
		AppHost.settle(300);
		assertNull(ShadowToast.getTextOfLatestToast());
		// The right header button refreshes the list back to its first 20 sites.
		sites.findViewById(R.id.head_view_title_right).performClick();
		AppHost.settle(500);
		assertEquals(20, list.getAdapter().getCount() - 1);

		View row = list.getAdapter().getView(0, null, list);
		row.performClick();
		Intent viewer = shadowOf(sites).getNextStartedActivity();
		assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
		// Row 0 opens the viewer with that site's text and a picture path ending in start.png.
		assertEquals("景点00介绍", viewer.getStringExtra("text"));
		assertTrue(viewer.getStringExtra("image").endsWith("start.png"));
	}

	private static void waitRows(final ListView list, final int rows) throws Exception {
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() - 1 == rows;
			}
		}, 10000);
	}

	/**
	 * The device's media store taking a picture file (Robolectric's own insertImage decodes it
	 * with an ImageDecoder that cannot read files).
	 */
	@Implements(MediaStore.Images.Media.class)
	public static class DeviceMediaStore {
		/**
		 * Returns a fixed content URI for any path that is an existing file and throws
		 * FileNotFoundException otherwise, without decoding the image.
		 */
		@Implementation
		protected static String insertImage(ContentResolver cr, String imagePath, String name,
				String description) throws FileNotFoundException {
			if (!new File(imagePath).isFile())
				throw new FileNotFoundException(imagePath);
			return "content://media/external/images/media/1";
		}
	}

	@Test
	@Config(shadows = DeviceMediaStore.class)
	public void viewerShowsTurnsAndSavesThePicture() throws Exception {
		// Registers AccountsTest's provider under the media authority, so saving a picture has a
		// provider to reach.
		Robolectric.setupContentProvider(AccountsTest.MediaStoreProvider.class, "media");
		Intent it = new Intent(app, ImageViewerActivity.class);
		it.putExtra("text", "爱晚亭");
		it.putExtra("image", new File("stubs/data/start.png").getAbsoluteFile().toURI().toString());
		// Its cached copy was reclaimed.
		net.torverex.android.library.util.AsyncImageLoader.imageCache.put(it.getStringExtra("image"),
				new java.lang.ref.SoftReference<android.graphics.drawable.Drawable>(null));
		ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, it).setup().get();
		final ImageView img = (ImageView) viewer.findViewById(R.id.img);
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return img.getDrawable() != null;
			}
		}, 10000);
		assertEquals("爱晚亭", ((TextView) viewer.findViewById(R.id.spot_text)).getText().toString());
		float[] before = new float[9];
		img.getImageMatrix().getValues(before);
		View turn = viewer.findViewById(R.id.trun_right);
		// An ACTION_DOWN on the turn button must change matrix value 1, the skew term. That term
		// stays 0 while a picture is only scaled and moved, so a change shows it was turned.
		viewer.onTouch(turn, android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
		float[] after = new float[9];
		img.getImageMatrix().getValues(after);
		assertTrue(before[1] != after[1]);
		// photo_down saves the picture and toasts the saved path, which here is the source file's
		// absolute path.
		viewer.onTouch(viewer.findViewById(R.id.photo_down),
				android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals("下载成功，图片已下载保存为" + new File("stubs/data/start.png").getAbsolutePath(),
				ShadowToast.getTextOfLatestToast());
		// The 3100 ms settle lets the button bar's hiding run before its visibility is checked.
		AppHost.settle(3100);
		assertEquals(View.GONE, viewer.findViewById(R.id.lay_btn).getVisibility());

		// With storage unmounted the picture is shown as it came.
		boolean mounted = net.torverex.android.library.util.ImageFileHelper.hasSdcard();
		// hasSdcard is forced false and restored in finally, so later tests see the real value
		// even if the wait below fails.
		AppHost.setStatic(net.torverex.android.library.util.ImageFileHelper.class, "hasSdcard", false);
		try {
			File copy = new File(vsapi.sHomeDir, "unmounted.png");
			java.nio.file.Files.copy(new File("stubs/data/start.png").toPath(), copy.toPath());
			it.putExtra("image", copy.toURI().toString());
			final ImageView other = (ImageView) Robolectric.buildActivity(ImageViewerActivity.class, it).setup().get()
					.findViewById(R.id.img);
			AppHost.waitFor(() -> other.getDrawable() != null, 10000);
		} finally {
			AppHost.setStatic(net.torverex.android.library.util.ImageFileHelper.class, "hasSdcard", mounted);
		}
	}

	@Test
	public void viewerFitsAndCentresAPictureItHadLoadedBeforeAndTurnsWhatItShows() throws Exception {
		File file = new File("stubs/data/start.png").getAbsoluteFile();
		// A key of its own, seeded in imageCache with the decoded picture, so the viewer starts
		// from a picture it has already loaded.
		String url = file.toURI().toString() + "?cached";
		android.graphics.drawable.BitmapDrawable picture = new android.graphics.drawable.BitmapDrawable(
				app.getResources(), android.graphics.BitmapFactory.decodeFile(file.getPath()));
		net.torverex.android.library.util.AsyncImageLoader.imageCache.put(url,
				new java.lang.ref.SoftReference<android.graphics.drawable.Drawable>(picture));
		ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class,
				new Intent(app, ImageViewerActivity.class).putExtra("image", url)).setup().get();
		AppHost.settle(100);
		ImageView img = (ImageView) viewer.findViewById(R.id.img);
		// Each pass maps the picture's bounds through the image matrix. The picture must be
		// centred within one pixel both before and after a turn, and on the first pass its larger
		// scale ratio must be 1.
		for (int turn = 0; turn < 2; turn++) {
			android.graphics.RectF shown = new android.graphics.RectF(0, 0, picture.getIntrinsicWidth(), picture.getIntrinsicHeight());
			img.getImageMatrix().mapRect(shown);
			assertTrue(img.getWidth() > 0);
			assertEquals(img.getWidth() / 2f, shown.centerX(), 1);
			assertEquals(img.getHeight() / 2f, shown.centerY(), 1);
			if (turn == 0) // fitted: it fills the view's width or its height
				assertTrue(shown.toString(), Math.abs(Math.max(shown.width() / img.getWidth(), shown.height() / img.getHeight()) - 1) < 0.01);
			viewer.onTouch(viewer.findViewById(R.id.trun_right),
					android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
		}
	}

	@Test
	public void albumUploadAsksToSignInThenUploads() throws Exception {
		// A full create, start, stop and destroy cycle with a saved-state bundle runs first. The
		// album built after it must still load normally.
		Robolectric.buildActivity(PhotoActivity.class, zone(PhotoActivity.class)).create(new android.os.Bundle()).start().stop().destroy();
		PhotoActivity album = Robolectric.buildActivity(PhotoActivity.class, zone(PhotoActivity.class)).setup().get();
		String url = shadowOf((WebView) album.findViewById(R.id.webview)).getLastLoadedUrl();
		// The album URL uses zone id 1, not content id 60001.
		assertTrue(url, url.contains("/tsapi/html5/photo.html?session=" + vsapi.sSession + "&id=1"));
		assertEquals("近山公园", ((TextView) album.findViewById(R.id.head_view_photo_title)).getText().toString());
		album.findViewById(R.id.picUpload).performClick();
		// Signed out, the upload button shows a sign-in dialog. Signed in, it shows a chooser
		// whose second item is 从相册选择.
		assertEquals("您还没有登录，请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		assertEquals(0, vsapi.signIn(0, null, null, null, "13800138000", Misc.encode("123456", "MD5")));
		album.findViewById(R.id.picUpload).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("从相册选择", choose.getListView().getAdapter().getItem(1));

		// The upload screen is built by hand with the picture path and content id 60001. After the
		// 上传成功 toast, the file must sit under uploads/60001 in the vsapi home, keyed by that
		// content id.
		Intent upload = new Intent(app, PicUploadActivity.class);
		upload.putExtra("uri", new File("stubs/data/start.png").getAbsolutePath());
		upload.putExtra("id", 60001);
		PicUploadActivity screen = Robolectric.buildActivity(PicUploadActivity.class, upload).setup().get();
		((TextView) screen.findViewById(R.id.txtInput)).setText("山顶");
		screen.findViewById(R.id.btnAction).performClick();
		AppHost.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertTrue(new File(vsapi.sHomeDir, "uploads/60001/start.png").isFile());
		assertNotNull(screen);
	}
}
