/*
 * Covers the home grid and the category, traffic, news, weather, city-profile and subject screens,
 * all run on the bundled data with the server name home.test. setUp fixes the device location and
 * the chosen city. Screens other than home are opened through open with the same name and id
 * extras the grid puts in its intents, so each can be tested without clicking through home. Clicks
 * are checked through the intents Robolectric records. Where a detail page matters, it is built
 * from that intent so its WebView URL and JavaScript bridge can be inspected. rows waits for an
 * adapter to fill and flattens each row's texts.
 */
package net.torverex.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenmeto.jni.vsapi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.torverex.android.library.entity.City;
import net.torverex.android.library.logic.ProjectManager;
import net.torverex.android.library.service.service;
import net.torverex.android.library.widget.ExitDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home grid and the content screens it and its lists open. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

	/**
	 * Application context used to build the explicit intents in open.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// The server name becomes the host of the detail URLs asserted below.
		AppHost.startOnTestData("home.test");
		// Sets the fresh MyLocation that reset created.
		service.myLocation.setLatitude(28.2);
		service.myLocation.setLongitude(112.97);
		ProjectManager.setMyCity(new City(8401, 28.2282, 112.9388, "长沙市", 3));
	}

	@After
	public void tearDown() {
		AppHost.forgetTestData();
	}

	private static Intent next(Activity activity) {
		// The shadow hands out started activities in order and removes each one, so two calls
		// return two successive starts, and null once none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The texts of each row of a list once it holds that many. */
	static List<List<String>> rows(final AbsListView list, final int count) throws Exception {
		// Waits for at least count rows but reads only the first count, so later rows are ignored.
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= count;
			}
		}, 10000);
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; i < count; i++)
			rows.add(AppHost.texts(list.getAdapter().getView(i, null, list)));
		return rows;
	}

	private <T extends Activity> T open(Class<T> type, String name, int id) {
		Intent it = new Intent(app, type);
		it.putExtra(MainActivity.Name_Key, name);
		it.putExtra(MainActivity.ID_Key, id);
		return Robolectric.buildActivity(type, it).setup().get();
	}

	@Test
	public void gridOpensEachItemWithItsNameAndIdAndBackAsksToLeave() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.gridView1);
		// The test data gives the grid nine items.
		assertEquals(9, grid.getAdapter().getCount());
		// A row built outside layout still carries its click listener, so performClick starts the
		// screen.
		grid.getAdapter().getView(1, null, grid).performClick();
		Intent hotel = next(home);
		assertEquals(TravelMutualityActivity.class.getName(), hotel.getComponent().getClassName());
		assertEquals("酒店", hotel.getStringExtra(MainActivity.Name_Key));
		// 8409 is the id the grid gives its 酒店 item, the same one open passes to
		// TravelMutualityActivity below.
		assertEquals(8409, hotel.getIntExtra(MainActivity.ID_Key, 0));
		assertTrue(AppHost.texts(home.findViewById(R.id.titleView1)).contains("湖南旅游"));
		home.findViewById(R.id.head_view_title_right).performClick();
		assertEquals(CityListActivity.class.getName(), next(home).getComponent().getClassName());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Back on home shows an ExitDialog instead of finishing.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
	}

	@Test
	public void categoryListsNearbyPoisHottestFirstAndOpensTheirDetails() throws Exception {
		TravelMutualityActivity hotels = open(TravelMutualityActivity.class, "酒店", 8409);
		// The list is read as soon as two rows exist, hottest first, though it ends up with three.
		List<List<String>> rows = rows((AbsListView) hotels.findViewById(R.id.ListView), 2);
		assertEquals("岳麓宾馆", rows.get(0).get(0));
		assertEquals("湘江酒店", rows.get(1).get(0));
		AbsListView list = (AbsListView) hotels.findViewById(R.id.ListView);
		assertEquals(3, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).performClick();
		Intent detail = next(hotels);
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());

		DetailActivity page = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		// The URL carries type=1 and city_type_column set to the category id, with more parameters
		// after the final &.
		assertTrue(url, url.startsWith("http://home.test/tsapi/html5/details.php?type=1&city_type_column=8409&"));
		// The right icon opens the map with the spot's latitude as an extra.
		page.findViewById(R.id.rightIcon).performClick();
		Intent map = next(page);
		assertEquals(AmapMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(28.19, map.getDoubleExtra("latitude", 0), 1e-9);
		// The bridge is registered under the name "DetailActivity" and is called directly on the
		// test thread here.
		DetailActivity.JavascriptInterface bridge = (DetailActivity.JavascriptInterface)
				shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("DetailActivity");
		bridge.call("073100001");
		Intent dial = next(page);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:073100001", dial.getDataString());
		// A second call starts a second dial intent; next returns only that newer one.
		bridge.call("073100002");
		assertEquals("tel:073100002", next(page).getDataString());

		// Opening the filter panel shows sift_lin; the first back then hides it without finishing.
		hotels.findViewById(R.id.sift_edit_container).performClick();
		assertEquals(View.VISIBLE, hotels.findViewById(R.id.sift_lin).getVisibility());
		hotels.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(View.GONE, hotels.findViewById(R.id.sift_lin).getVisibility());
		assertTrue(!hotels.isFinishing());
		hotels.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(hotels.isFinishing());
	}

	@Test
	public void trafficListsTheSubColumnsAndOpensTheirInformation() throws Exception {
		TrafficActivity traffic = open(TrafficActivity.class, "交通", 8413);
		AbsListView list = (AbsListView) traffic.findViewById(R.id.listView);
		List<List<String>> rows = rows(list, 2);
		assertEquals("机场", rows.get(0).get(0));
		list.getAdapter().getView(1, null, list).performClick();
		Intent info = next(traffic);
		assertEquals(InformationActivity.class.getName(), info.getComponent().getClassName());
		// Row 1 carries the id 8401 into the information page.
		assertEquals(8401, info.getIntExtra("id", 0));
		InformationActivity page = Robolectric.buildActivity(InformationActivity.class, info).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		// The URL joins the traffic category (8413), the row's column and attribute (8421) and the
		// id.
		assertTrue(url, url.contains("details.php?type=5&city_type_column=8413&column=8421&attribute=8421&id=8401&session="));
	}

	@Test
	public void newsHasATabPerColumnAndSaysWhenOneIsEmpty() throws Exception {
		TrNewsActivity news = open(TrNewsActivity.class, "资讯", 8414);
		RadioGroup tabs = (RadioGroup) news.findViewById(R.id.city_RadioGroup);
		// Looper time for the column tabs to be built from the data.
		AppHost.settle(100);
		assertEquals("本地新闻", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		List<List<String>> rows = rows((AbsListView) news.findViewById(R.id.listView), 1);
		assertEquals("橘子洲焰火", rows.get(0).get(0));
		((RadioButton) tabs.getChildAt(1)).setChecked(true);
		AppHost.settle(300);
		assertEquals("没有更多的资讯了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weatherShowsTheCurrentCitys() throws Exception {
		WeatherActivity weather = open(WeatherActivity.class, "天气", 8453);
		AppHost.settle(300);
		List<String> texts = AppHost.texts(weather.getWindow().getDecorView());
		// The city name and the weather come as one TextView with a newline between them.
		assertTrue(texts.toString(), texts.contains("天气") && texts.contains("长沙市\n晴"));
	}

	@Test
	public void cityProfileMenuOpensInformationAndTheAlbum() throws Exception {
		CityProfileActivity profile = open(CityProfileActivity.class, "城市", 8415);
		AbsListView list = (AbsListView) profile.findViewById(R.id.listView);
		// The profile menu has three entries; entry 0 opens information and entry 2 opens the
		// album.
		assertEquals("城市简介", rows(list, 3).get(0).get(0));
		assertTrue(AppHost.texts(profile.findViewById(R.id.citypat_titleView)).contains("城市"));
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals(InformationActivity.class.getName(), next(profile).getComponent().getClassName());
		list.getAdapter().getView(2, null, list).performClick();
		assertEquals(PhotoActivity.class.getName(), next(profile).getComponent().getClassName());
	}

	@Test
	public void subjectsOpenTheirPageWhoseBridgeOpensTheZone() throws Exception {
		TravelSubjectActivity subjects = Robolectric.buildActivity(TravelSubjectActivity.class).setup().get();
		AbsListView list = (AbsListView) subjects.findViewById(R.id.subject_list);
		assertEquals("湘西风情游", rows(list, 2).get(0).get(0));
		// Refreshing reloads the list, which then holds three subjects instead of two.
		subjects.findViewById(R.id.Button_refresh).performClick();
		AppHost.settle(300);
		assertEquals(3, list.getAdapter().getCount());
		list.getAdapter().getView(1, null, list).performClick();
		Intent content = next(subjects);
		assertEquals(60002, content.getIntExtra("id", 0));
		TravelContentActivity page = Robolectric.buildActivity(TravelContentActivity.class, content).setup().get();
		TravelContentActivity.MyJavascriptInterface bridge = (TravelContentActivity.MyJavascriptInterface)
				shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("TravelContentActivity");
		// jump with the content id starts a zone screen for zone 2, with its name and address as
		// extras.
		bridge.jump("60002");
		Intent zone = next(page);
		assertEquals(2, zone.getIntExtra("id", 0));
		assertEquals("中古城", zone.getStringExtra("name"));
		assertEquals("地址2", zone.getStringExtra("address"));
	}
}
