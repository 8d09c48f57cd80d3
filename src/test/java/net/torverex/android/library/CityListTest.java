/*
 * Tests the city picker against the bundled test data. setUp starts the library, sets the local
 * city to 长沙市 and waits until the list adapter holds six rows. The tests read rows as flattened
 * text, then drive the letter bar, item clicks, the search box and the back key, and check
 * ProjectManager's chosen city. One of them checks it after a reset and a fresh vsapi run as well.
 * Two further tests cover CityChooseActivity and GB2Alpha, whose initials match the C, Z and X
 * section headers of the list.
 */
package net.torverex.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmeto.jni.vsapi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.torverex.android.library.entity.City;
import net.torverex.android.library.logic.ProjectManager;
import net.torverex.android.library.util.GB2Alpha;
import net.torverex.android.library.widget.MyLetterListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityListTest {

	private CityListActivity screen;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		AppHost.startOnTestData("server");
		// Called only for its side effect; the returned manager is not kept.
		ProjectManager.getProjectManager(RuntimeEnvironment.getApplication());
		// The local city has id 0 and becomes the first row, "我所在的城市".
		ProjectManager.setLocalCity(new City(0, 28.2, 112.97, "长沙市", 0));
		screen = Robolectric.buildActivity(CityListActivity.class).setup().get();
		list = (ListView) screen.findViewById(R.id.list_view);
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Six rows: local city, hot-city header, one hot city, then the three letter
				// sections, as the first test asserts.
				return list.getAdapter() != null && list.getAdapter().getCount() == 6;
			}
		}, 10000);
	}

	@After
	public void tearDown() {
		AppHost.forgetTestData();
	}

	/**
	 * getView with a null convertView builds each row fresh, so rows can be read without layout.
	 * List.toString gives the "[a, b]" form the assertions compare.
	 */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(AppHost.texts(row).toString());
		}
		return rows;
	}

	@Test
	public void listsTheLocalCityThenHotCitiesThenAllByLetter() {
		assertEquals(List.of("[我所在的城市, 长沙市]", "[热点城市, 长沙市, 晴]", "[张家界市]",
				"[C, 长沙市, 晴]", "[Z, 张家界市]", "[X, 湘潭市]"), rows());
	}

	@Test
	public void letterBarJumpsToTheLettersFirstCity() throws Exception {
		MyLetterListView bar = (MyLetterListView) screen.findViewById(R.id.MyLetterListView01);
		int index = java.util.Arrays.asList(MyLetterListView.LETTERS).indexOf("Z");
		// Aims at the middle of the letter's band, which is 1/LETTERS.length of the bar height.
		// For a 270 px bar with 27 letters and index 25, y = 25.5 × 270 / 27 = 255.
		float y = (index + 0.5f) * bar.getHeight() / MyLetterListView.LETTERS.length;
		// A single ACTION_DOWN at x = 5, inside the bar.
		bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, 5, y, 0));
		// Enough looper time for the list to jump and the overlay to show.
		AppHost.settle(50);
		assertTrue(list.getFirstVisiblePosition() > 0);
		TextView overlay = (TextView) screen.findViewById(R.id.overlay);
		assertEquals("Z", overlay.getText().toString());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// The overlay hides on a timer shorter than this, so after 1600 ms it is GONE.
		AppHost.settle(1600);
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void pickingACityMakesItTheDestinationAcrossAStart() throws Exception {
		// Position 4 is the "[Z, 张家界市]" row; there is no view and the id is 4.
		list.performItemClick(null, 4, 4);
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		}, 10000);
		// The test data gives 张家界市 the id 8402, the same id MapsTest uses for that city.
		assertEquals(8402, ProjectManager.getMyCity().id);
		assertEquals(29.117, ProjectManager.getMyCity().lat, 1e-6);
		// reset puts back the fixed default city. A new vsapi run followed by getProjectManager
		// must still give 张家界市, so the pick survives beyond the static fields.
		AppHost.reset();
		new vsapi(RuntimeEnvironment.getApplication(), "server").run();
		ProjectManager.getProjectManager(RuntimeEnvironment.getApplication());
		assertEquals("张家界市", ProjectManager.getMyCity().cityName);
	}

	@Test
	public void searchFiltersByNameAndBackClosesItFirst() throws Exception {
		((EditText) screen.findViewById(R.id.search_edit)).setText("湘");
		final ListView found = (ListView) screen.findViewById(R.id.search_listView1);
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() == 1;
			}
		}, 10000);
		assertEquals("湘潭市", found.getAdapter().getItem(0));
		// The first back only hides the search results; the second one finishes the screen.
		screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(View.GONE, found.getVisibility());
		assertTrue(!screen.isFinishing());
		screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void cityChooseTabListsTheCitiesAndShowsThePickedOnesZones() throws Exception {
		CityChooseActivity choose = Robolectric.buildActivity(CityChooseActivity.class).setup().get();
		final ListView cities = (ListView) choose.findViewById(R.id.listView);
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Three cities come from the test data for this picker.
				return cities.getAdapter().getCount() == 3;
			}
		}, 5000);
		assertEquals("[张家界市]", AppHost.texts(cities.getAdapter().getView(1, null, cities)).toString());
		// Picking row 1 sets myCity to 8402 and starts DestinationListActivity.
		cities.performItemClick(null, 1, 1);
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ProjectManager.getMyCity().id == 8402;
			}
		}, 5000);
		assertEquals(DestinationListActivity.class.getName(),
				org.robolectric.Shadows.shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pinyinInitialsOfCityNames() {
		GB2Alpha alpha = new GB2Alpha();
		assertEquals("C", alpha.String2Alpha("长沙市"));
		assertEquals("Z", alpha.String2Alpha("张家界市"));
		assertEquals("Y", alpha.String2Alpha("岳阳市"));
		assertEquals("X", alpha.String2Alpha("湘潭市"));
		assertEquals("B", alpha.String2Alpha("北京市"));
		// A name whose first character has no initial gives "#".
		assertEquals("#", alpha.String2Alpha("1号"));
	}
}
