/*
 * Drives the list screens against the test data behind "server": the around list and its type
 * sift, a row's picture and its click, the destination and products lists for a chosen city, and
 * the keyword search. setUp starts the app on that data and puts myLocation at 28.2, 112.97, so
 * the distance order is fixed. tearDown drops the data again. The rows helper waits for a list's
 * adapter and returns the area names of its Spot items. Every test compares those names with
 * entries of the data file.
 */
package net.torverex.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmeto.jni.vsapi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.torverex.android.library.entity.City;
import net.torverex.android.library.entity.Spot;
import net.torverex.android.library.logic.ProjectManager;
import net.torverex.android.library.service.service;
import net.torverex.android.library.widget.KeywordsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The spot lists of the main screen's tabs and the search, on a data file of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class SpotListsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startOnTestData("server");
		service.myLocation.setLatitude(28.2);
		service.myLocation.setLongitude(112.97);
	}

	@After
	public void tearDown() {
		AppHost.forgetTestData();
	}

	/**
	 * Waits up to 10 s until getCount() - 1 reaches atLeast, which leaves one adapter item out of
	 * the count. The loop then keeps only Spot items, so any other item never reaches the names.
	 */
	static List<String> rows(final Activity activity, final int atLeast) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.ListView);
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() - 1 >= atLeast;
			}
		}, 10000);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof Spot)
				names.add(((Spot) list.getAdapter().getItem(i)).getArea_name());
		return names;
	}

	@Test
	public void aroundListShowsNearestFirstAndLoadsTheNextPage() throws Exception {
		AroundListActivity around = Robolectric.buildActivity(AroundListActivity.class).setup().get();
		List<String> first = rows(around, 20);
		// The first page holds exactly 20 names, although the data has at least 21 spots, as the
		// next page shows.
		assertEquals(20, first.size());
		// Sorted nearest first from 28.2, 112.97: 近山公园 first, then 城中特惠园.
		assertEquals("近山公园", first.get(0));
		assertEquals("城中特惠园", first.get(1));
		// The struck-through price of a discounted row does not stay on a row reused for a spot
		// without a discount.
		ListView list = (ListView) around.findViewById(R.id.ListView);
		// Finds the first row whose name starts with 周边 and renders it into a view recycled from
		// row 1. Row 1 is 城中特惠园, the spot that SpotQueryTest reads with prices 100 and 80.
		int plain = 0;
		while (!first.get(plain).startsWith("周边"))
			plain++;
		View row = list.getAdapter().getView(plain, list.getAdapter().getView(1, null, list), list);
		TextView original = (TextView) row.findViewById(R.id.original_price);
		assertTrue(original.getText().toString(), original.getText().length() > 0);
		// The recycled view still shows an original price, but the strike-through flag left by the
		// discounted row must have been cleared.
		assertEquals(0, original.getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
		// The footer loads the next page. The 21 names must keep the first 20 in the same order,
		// so paging appends to the list rather than reloading it.
		around.findViewById(R.id.footer).performClick();
		List<String> all = rows(around, 21);
		assertEquals(21, all.size());
		assertEquals(first, all.subList(0, 20));
	}

	@Test
	public void aroundSiftPicksASpotTypeAndReloads() throws Exception {
		AroundListActivity around = Robolectric.buildActivity(AroundListActivity.class).setup().get();
		rows(around, 20);
		// The title opens the sift panel and its edit container fills the type list. Settling 300
		// ms after at least 3 types appear lets late additions arrive, so the duplicate check sees
		// the final list.
		around.findViewById(R.id.head_view_lar_title).performClick();
		assertEquals(View.VISIBLE, around.findViewById(R.id.siftView1).getVisibility());
		around.findViewById(R.id.sift_edit_container).performClick();
		final ListView types = (ListView) around.findViewById(R.id.sift_list);
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return types.getAdapter().getCount() >= 3;
			}
		}, 5000);
		AppHost.settle(300);
		java.util.Set<Integer> ids = new java.util.HashSet<Integer>();
		for (int j = 0; j < types.getAdapter().getCount(); j++)
			assertTrue("each type once", ids.add(((com.fenmeto.jni.vsapiColumn) types.getAdapter().getItem(j)).id));
		int i = 0;
		// Finds type 7853 by its id rather than by position. The click passes 7853 as the row id
		// as well.
		while (((com.fenmeto.jni.vsapiColumn) types.getAdapter().getItem(i)).id != 7853)
			i++;
		types.performItemClick(null, i, 7853);
		// Only 城中特惠园 and 中古城 carry type 7853 in the data, and the sift panel is gone after the
		// pick.
		assertEquals(List.of("城中特惠园", "中古城"), rows(around, 2));
		assertEquals(View.GONE, around.findViewById(R.id.siftView1).getVisibility());

		// The right header button only answers with the ar_disuse1 toast.
		around.findViewById(R.id.head_view_lar_right).performClick();
		assertEquals(around.getString(R.string.ar_disuse1), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aroundRowOpensTheZonePage() throws Exception {
		AroundListActivity around = Robolectric.buildActivity(AroundListActivity.class).setup().get();
		rows(around, 20);
		ListView list = (ListView) around.findViewById(R.id.ListView);
		View row = list.getAdapter().getView(0, null, list);
		final ImageView picture = (ImageView) row.findViewById(R.id.imageView1);
		// The data file's picture (start.png, 160x240), not a placeholder.
		AppHost.waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight() == 240, 5000);
		row.performClick();
		Intent next = shadowOf(around).getNextStartedActivity();
		assertEquals(ZoneInfoActivity.class.getName(), next.getComponent().getClassName());
		// Row 0 is 近山公园, with zone id 1, content id 60001 and address 地址1. ZonePagesTest builds
		// the same extras by hand.
		assertEquals(1, next.getIntExtra("id", 0));
		assertEquals(60001, next.getIntExtra("ContentId", 0));
		assertEquals("地址1", next.getStringExtra("address"));
	}

	@Test
	public void destinationListShowsTheChosenCityHottestFirst() throws Exception {
		// City 8402 has one spot in the data, 张家界森林, and the left header button shows the chosen
		// city's name.
		ProjectManager.setMyCity(new City(8402, 29.117, 110.479, "张家界市", 1));
		DestinationListActivity list = Robolectric.buildActivity(DestinationListActivity.class).setup().get();
		assertEquals(List.of("张家界森林"), rows(list, 1));
		Button left = (Button) list.findViewById(R.id.head_view_sam_left);
		assertEquals("张家界市", left.getText().toString());
	}

	@Test
	public void productsListShowsTheCitysOffers() throws Exception {
		ProjectManager.setMyCity(new City(8401, 28.2282, 112.9388, "长沙市", 3));
		Activity products = Robolectric.buildActivity(CompetitiveproductsActivity.class).setup().get();
		// For city 8401 the products list holds only 城中特惠园.
		assertEquals(List.of("城中特惠园"), rows(products, 1));
	}

	@Test
	public void searchByWordAndTheEmptyWordToast() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final KeywordsView words = (KeywordsView) search.findViewById(R.id.word);
		// Waits for the keyword view to hold two children before the first search.
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return words.getChildCount() == 2;
			}
		}, 10000);
		// With an empty keyword field, search only raises the 请先输入关键字 toast.
		search.findViewById(R.id.Button_search).performClick();
		assertEquals("请先输入关键字", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.EditText_keyword)).setText("古城");
		search.findViewById(R.id.Button_search).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals("古城", next.getStringExtra("keyword"));
		// The result screen is built from the very intent the search started, so the keyword
		// reaches it only through the keyword extra.
		Activity result = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
		assertEquals(List.of("中古城"), rows(result, 1));
	}
}
