/*
 * Calls SpotManager.getZone directly on the data behind "test-server" and compares the area names
 * it appends to a list. names always passes 0 after the columns and the fixed point here, so each
 * case varies only keyword, columns, area, radius, paging, product and sort. The expected names
 * and orders come from the entries of that data file.
 */
package net.torverex.android.library;

import static org.junit.Assert.assertEquals;

import com.fenmeto.jni.vsapi;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.entity.MyLocation;
import net.torverex.android.library.entity.Spot;
import net.torverex.android.library.logic.SpotManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The zone queries the lists and maps make through SpotManager, on a data file of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class SpotQueryTest {

	/**
	 * The position used for distance sorting, the same point the list tests put into myLocation.
	 */
	private final MyLocation here = new MyLocation(28.2, 112.97);

	@Before
	public void setUp() throws Exception {
		AppHost.startOnTestData("test-server");
	}

	@After
	public void tearDown() {
		AppHost.forgetTestData();
	}

	private List<String> names(String keyword, int[] columns, double[] area, long radius, int page,
			int pageSize, int product, int sort) {
		List<Spot> spots = new ArrayList<Spot>();
		SpotManager.getZone(keyword, columns, 0, here, area, radius, page, pageSize, product, sort, spots);
		List<String> names = new ArrayList<String>();
		for (Spot spot : spots)
			names.add(spot.getArea_name());
		return names;
	}

	@Test
	public void radiusSearchSortsNearestFirstAndPages() {
		// Centre at longitude 112.97, latitude 28.2 with radius 10000. The first call gets all
		// three zones in reach, nearest first. Page 1 with page size 2 skips the first two and
		// leaves only 中古城.
		double[] centre = { 112.97, 28.2, 0, 0 };
		assertEquals(List.of("近山公园", "城中特惠园", "中古城"),
				names("", null, centre, 10000, 0, 20, 0, vsapi.vsapi_sort_distance));
		assertEquals(List.of("中古城"), names("", null, centre, 10000, 1, 2, 0, vsapi.vsapi_sort_distance));
	}

	@Test
	public void boxSearchKeepsTheZonesInsideTheBox() {
		// {lonMin, latMin, latMax, lonMax}, as the map hands it to getZone
		double[] box = { 112.96, 28.19, 28.235, 112.99 };
		// Hot sort inside the box gives the reverse of the distance order, and 远湖景区 is not among
		// the results.
		assertEquals(List.of("中古城", "城中特惠园", "近山公园"),
				names("", null, box, 0, 0, 15, 0, vsapi.vsapi_sort_hot));
	}

	@Test
	public void columnsKeywordAndProductFilter() {
		// An all-zero area applies no place filter, which is why 远湖景区 can match here.
		double[] none = { 0, 0, 0, 0 };
		// Columns {7852, 0, 8401} match 近山公园 and 远湖景区. Columns {0, 8449, 8401} with the coupon
		// product match only 城中特惠园. The keyword 古城 and the free product each single out one zone.
		assertEquals(List.of("近山公园", "远湖景区"),
				names("", new int[] { 7852, 0, 8401 }, none, 0, 0, 20, 0, vsapi.vsapi_sort_default));
		assertEquals(List.of("城中特惠园"),
				names("", new int[] { 0, 8449, 8401 }, none, 0, 0, 20, vsapi.zone_product_coupon, vsapi.vsapi_sort_hot));
		assertEquals(List.of("中古城"), names("古城", null, none, 0, 0, 20, 0, vsapi.vsapi_sort_default));
		assertEquals(List.of("近山公园"),
				names("", null, none, 0, 0, 20, vsapi.zone_product_free, vsapi.vsapi_sort_default));
	}

	@Test
	public void pricesComeInYuan() {
		List<Spot> spots = new ArrayList<Spot>();
		// Exactly one zone in the data matches 特惠园. Its prices read back as 100 and 80.
		SpotManager.getZone("特惠园", null, 0, here, new double[4], 0, 0, 20, 0, 0, spots);
		assertEquals(100, spots.get(0).getOriginalPrice());
		assertEquals(80, spots.get(0).getFavourablePrice());
	}
}
