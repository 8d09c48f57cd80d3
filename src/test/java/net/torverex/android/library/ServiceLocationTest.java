/*
 * Feeds the service location fixes through system properties and checks what ends up in
 * service.myLocation under a configured limit area. setUp builds the service and sets a box of
 * latitude 25 to 30 and longitude 108 to 114, a range name, and a limit point of 28.2, 112.9 with
 * its address. fix writes the properties, calls svc.loc and settles 100 ms so the result is in
 * place before the asserts. tearDown clears the properties and turns limit_location off, so later
 * tests run without a limit.
 */
package net.torverex.android.library;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import net.torverex.android.library.service.service;
import net.torverex.android.library.util.ProjectConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The service's rules for a location fix: the limit area, the limit point, fixes it ignores. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLocationTest {

	private service svc;

	@Before
	public void setUp() throws Exception {
		AppHost.reset();
		svc = Robolectric.buildService(service.class).create().get();
		ProjectConfig.limit_location = true;
		ProjectConfig.limit_range = "湖南";
		ProjectConfig.limit_lat_n = "30";
		ProjectConfig.limit_lat_s = "25";
		ProjectConfig.limit_lon_w = "108";
		ProjectConfig.limit_lon_e = "114";
		ProjectConfig.limit_lat = "28.2";
		ProjectConfig.limit_lon = "112.9";
		ProjectConfig.limit_addr = "湖南省长沙市";
	}

	@After
	public void tearDown() {
		for (String key : new String[] { "latitude", "longitude", "city", "address", "type" })
			System.clearProperty("baidu." + key);
		ProjectConfig.limit_location = false;
	}

	private void fix(String lat, String lon, String address, String type) throws Exception {
		System.setProperty("baidu.latitude", lat);
		System.setProperty("baidu.longitude", lon);
		System.setProperty("baidu.address", address);
		// The city is the same for every fix; only the coordinates, address and type vary between
		// cases.
		System.setProperty("baidu.city", "长沙市");
		System.setProperty("baidu.type", type);
		svc.loc();
		AppHost.settle(100);
	}

	@Test
	public void fixInsideTheAreaIsKept() throws Exception {
		fix("28.19", "112.97", "湖南省长沙市岳麓区", "161");
		assertEquals(28.19, service.myLocation.getLatitude(), 1e-9);
		assertEquals("湖南省长沙市岳麓区", service.myLocation.getAddress());
	}

	@Test
	public void fixOnTheBoundOrWithAnotherAddressGetsTheLimitPoint() throws Exception {
		// Latitude 30 equals limit_lat_n, so a fix on the north bound counts as outside. It is
		// replaced by the limit point 28.2 and limit_addr.
		fix("30", "112.97", "湖南省岳阳市", "161");
		assertEquals(28.2, service.myLocation.getLatitude(), 1e-9);
		assertEquals("湖南省长沙市", service.myLocation.getAddress());
		// Resetting the latitude to 0 means the next 28.2 can only come from the limit point
		// again, not from the earlier result.
		service.myLocation.setLatitude(0);
		// These coordinates are inside the box, but the address lies outside the configured range.
		// It still gets the limit point.
		fix("28.19", "112.97", "湖北省", "161");
		assertEquals(28.2, service.myLocation.getLatitude(), 1e-9);
	}

	@Test
	public void noFixIsIgnored() throws Exception {
		double before = service.myLocation.getLatitude();
		// A fix of type 62 leaves myLocation unchanged, whatever its coordinates.
		fix("28.19", "112.97", "湖南省长沙市", "62");
		assertEquals(before, service.myLocation.getLatitude(), 1e-9);
		// A new start of the service stops the client of the one before.
		System.setProperty("baidu.type", "161");
		// A second loc call restarts with type 161 set. The type 62 fix after it must still be
		// ignored.
		svc.loc();
		fix("28.19", "112.97", "湖南省长沙市", "62");
		assertEquals(before, service.myLocation.getLatitude(), 1e-9);
	}
}
