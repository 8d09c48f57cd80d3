/*
 * Checks that state written through vsapi comes back after a new start of the library. Each test
 * starts vsapi on "server" and writes a chosen city or a page. It then calls AppHost.reset and
 * runs a fresh vsapi, which together act as the restart, before reading the state back. After each
 * restart the tests call ProjectManager.getProjectManager and only then read getMyCity.
 */
package net.torverex.android.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.fenmeto.jni.vsapi;
import com.fenmeto.jni.vsapiData;

import net.torverex.android.library.entity.City;
import net.torverex.android.library.logic.ProjectManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the app keeps through vsapi survives a new start of the library. */
@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {

	@Before
	public void setUp() throws Exception {
		AppHost.reset();
		new vsapi(RuntimeEnvironment.getApplication(), "server").run();
	}

	@Test
	public void chosenCityAndSavedPageSurviveANewStart() throws Exception {
		String session = vsapi.sSession;
		ProjectManager.setMyCity(new City(8402, 29.1, 110.4, "张家界市", 2));
		vsapiData page = new vsapiData();
		page.mData = "<html>zone</html>".getBytes();
		vsapi.saveFile("zone7", page);
		vsapiData missing = new vsapiData();
		// A name that was never saved returns a non-zero status and leaves mData null. This is the
		// contrast to the zone7 read below, which returns 0.
		assertNotEquals(0, vsapi.getFile("zone8", missing));
		assertNull(missing.mData);

		AppHost.reset();
		new vsapi(RuntimeEnvironment.getApplication(), "server").run();
		// A new start opens a new session. Equal sessions would mean no restart happened, yet the
		// city and the page must still come back.
		assertNotEquals(session, vsapi.sSession);
		ProjectManager.getProjectManager(RuntimeEnvironment.getApplication());
		assertEquals(8402, ProjectManager.getMyCity().id);
		assertEquals("张家界市", ProjectManager.getMyCity().cityName);
		vsapiData read = new vsapiData();
		assertEquals(0, vsapi.getFile("zone7", read));
		assertArrayEquals(page.mData, read.mData);
	}

	@Test
	public void theLocatedCityIsSavedOnceResolved() throws Exception {
		ProjectManager.getProjectManager(RuntimeEnvironment.getApplication());
		ProjectManager.setLocalCity(new City(0, 28.19, 112.97, "长沙市", 0));
		// The located city is given with id 0 and is expected to be stored as 8401 under
		// myCity_id. Waiting up to 5000 ms for that key keeps the restart below from running
		// before the write.
		AppHost.waitFor(() -> "8401".equals(vsapi.getString(null, "myCity_id", "")), 5000);

		AppHost.reset();
		new vsapi(RuntimeEnvironment.getApplication(), "server").run();
		ProjectManager.getProjectManager(RuntimeEnvironment.getApplication());
		assertEquals(8401, ProjectManager.getMyCity().id);
		// 28.2282 is the latitude of the stored city record, not the 28.19 of the located fix. So
		// after the restart the resolved record is read, not the raw fix.
		assertEquals(28.2282, ProjectManager.getMyCity().lat, 1e-9);
	}
}
