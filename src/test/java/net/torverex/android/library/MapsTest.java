/*
 * Runs the around map on both map activities, the city map, the single-spot map and the AR view
 * against the bundled data. Before each test the user's location is fixed and service.loc is set
 * to 1. markers polls the map view for children tagged with a CPoint and gathers their texts, so a
 * map counts as drawn once enough marker texts appear. The AR tests read the children of the
 * parent layout and move the distance SeekBar to reload. They also feed a made-up orientation
 * event to check where a marker is placed. The last test sets loc to -1 and expects the failure
 * toast.
 */
package net.torverex.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.fenmeto.jni.vsapi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.torverex.android.library.entity.City;
import net.torverex.android.library.logic.ProjectManager;
import net.torverex.android.library.maputils.CPoint;
import net.torverex.android.library.service.service;
import net.torverex.android.library.util.ActivityTool;
import net.torverex.android.library.widget.PlaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The map tab (both map SDKs), the city map, the one-spot map and the AR view. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startOnTestData("server");
		service.myLocation.setLatitude(28.2);
		service.myLocation.setLongitude(112.97);
		// loc is 1 here instead of reset's 0; arSaysSoWhenLocatingFailed sets -1 to get the
		// failure case.
		AppHost.setStatic(service.class, "loc", 1);
	}

	@After
	public void tearDown() {
		AppHost.forgetTestData();
	}

	/** The zone names on the markers of the map, once they are there. */
	static List<String> markers(Activity map, final int atLeast) throws Exception {
		final ViewGroup mapView = (ViewGroup) map.findViewById(R.id.mapview);
		final List<String> names = new ArrayList<String>();
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Cleared on every poll, so a second pass does not count the same markers twice.
				names.clear();
				for (int i = 0; i < mapView.getChildCount(); i++)
					if (mapView.getChildAt(i).getTag() instanceof CPoint)
						names.addAll(AppHost.texts(mapView.getChildAt(i)));
				// atLeast counts texts, not markers. A marker can give a name and a discount, so
				// markers(map, 3) can already return six texts for three markers.
				return names.size() >= atLeast;
			}
		}, 10000);
		return names;
	}

	private void aroundMapShowsTheZonesInView(Class<? extends Activity> type) throws Exception {
		Activity map = Robolectric.buildActivity(type).setup().get();
		List<String> names = markers(map, 3);
		assertTrue(names.toString(), names.containsAll(List.of("近山公", "免费", "中古城", "6折", "城中特", "8折")));
		// Zones outside the view are absent from the first load.
		assertFalse(names.toString(), names.contains("远湖景"));
		assertFalse(names.toString(), names.contains("张家界"));

		ViewGroup mapView = (ViewGroup) map.findViewById(R.id.mapview);
		// Clicks every marker whose texts include 近山公, which opens its popup.
		for (int i = 0; i < mapView.getChildCount(); i++)
			if (AppHost.texts(mapView.getChildAt(i)).contains("近山公"))
				mapView.getChildAt(i).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(AppHost.texts(popup.getContentView()).contains("地址1"));
		popup.getContentView().performClick();
		Intent zone = shadowOf(map).getNextStartedActivity();
		assertEquals(ZoneInfoActivity.class.getName(), zone.getComponent().getClassName());
		assertEquals(1, zone.getIntExtra("id", 0));
		// Zone 1 maps to album content 60001, as zone 5 maps to 60005 in the AR test.
		assertEquals(60001, ZonePagesTest.albumContentId(zone));
		// Back to the user's position.
		((Handler) type.getField("handler").get(null)).sendEmptyMessage(1);
		// One looper step handles the message.
		AppHost.settle(0);
	}

	@Test
	public void aroundMapOnAmap() throws Exception {
		aroundMapShowsTheZonesInView(AmapMapActivity.class);
	}

	@Test
	public void zoomingOutReloadsTheWiderView() throws Exception {
		Activity map = Robolectric.buildActivity(AmapMapActivity.class).setup().get();
		assertFalse(markers(map, 3).contains("远湖景"));
		// Two zoom-outs widen the view until the far zone 远湖景 is loaded.
		map.findViewById(R.id.zoomout).performClick();
		map.findViewById(R.id.zoomout).performClick();
		final ViewGroup mapView = (ViewGroup) map.findViewById(R.id.mapview);
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < mapView.getChildCount(); i++)
					if (AppHost.texts(mapView.getChildAt(i)).contains("远湖景"))
						return true;
				return false;
			}
		}, 10000);
	}

	@Test
	public void aroundMapOnGoogle() throws Exception {
		aroundMapShowsTheZonesInView(GoogleMapActivity.class);
	}

	@Test
	public void cityMapCentresOnTheChosenCity() throws Exception {
		ProjectManager.setMyCity(new City(8402, 29.316, 110.434, "张家界市", 1));
		// Destination mode makes the map show the chosen city's zones instead of the ones around
		// the user.
		ActivityTool.setListMode(ActivityTool.DestinationMode);
		Activity map = Robolectric.buildActivity(AmapMapActivity.class).setup().get();
		// Exactly one marker, with its name and its discount.
		assertEquals(List.of("张家界", "8.8折"), markers(map, 2));
	}

	@Test
	public void oneSpotMapShowsThatSpot() throws Exception {
		// Name and coordinates in the extras make the map show only that spot.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), AmapMapActivity.class);
		it.putExtra("name", "火宫殿");
		it.putExtra("latitude", 28.193);
		it.putExtra("longitude", 112.976);
		Activity map = Robolectric.buildActivity(AmapMapActivity.class, it).setup().get();
		assertEquals(List.of("火宫殿"), markers(map, 1));
	}

	@Test
	public void arShowsTheZonesWithinTheDistanceAndReloadsOnANewOne() throws Exception {
		final ArActivity ar = Robolectric.buildActivity(ArActivity.class).setup().get();
		final ViewGroup parent = (ViewGroup) ar.findViewById(R.id.parent);
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Three zones fall within the starting distance.
				return parent.getChildCount() == 3;
			}
		}, 10000);
		SeekBar seek = (SeekBar) ar.findViewById(R.id.seek);
		// Kept so the wide distance can be chosen again further down.
		int wide = seek.getProgress();
		// Distance 0 leaves two zones.
		seek.setProgress(0);
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return parent.getChildCount() == 2;
			}
		}, 10000);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < parent.getChildCount(); i++)
			names.add(AppHost.texts(parent.getChildAt(i)).get(0));
		assertEquals(List.of("近山公", "城中特"), names);
		// Each zone is drawn as a PlaceView.
		assertTrue(parent.getChildAt(0) instanceof PlaceView);
		// The second marker is 城中特; its popup leads to zone 5.
		parent.getChildAt(1).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().performClick();
		Intent zone = shadowOf(ar).getNextStartedActivity();
		assertEquals(5, zone.getIntExtra("id", 0));
		assertEquals(60005, ZonePagesTest.albumContentId(zone));
		// A distance chosen while a load runs is loaded once that one ends.
		seek.setProgress(wide);
		// Going back to 0 while the wide load still runs must still end with two children.
		// Checking isLoading too makes sure the last request was the one that got loaded.
		seek.setProgress(0);
		AppHost.waitFor(() -> parent.getChildCount() == 2 && !ar.isLoading, 10000);
	}

	@Test
	public void arMarkersOfAReloadStandWhereTheHeadingPutsThem() throws Exception {
		ArActivity ar = Robolectric.buildActivity(ArActivity.class).setup().get();
		final ViewGroup parent = (ViewGroup) ar.findViewById(R.id.parent);
		// Waits for the first load before the heading changes, so the reload is the one placed by
		// it.
		AppHost.waitFor(() -> parent.getChildCount() == 3, 10000);
		// Facing east: 城中特, to the north-east, stands left of straight ahead.
		ar.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION))
				.setValues(new float[] { 90, 0, 0 }).setTimestamp(1).build());
		((SeekBar) ar.findViewById(R.id.seek)).setProgress(0);
		AppHost.waitFor(() -> parent.getChildCount() == 2, 10000);
		PlaceView east = (PlaceView) parent.getChildAt(1);
		assertEquals("城中特", AppHost.texts(east).get(0));
		// The message gives both coordinates if the marker is not left of the screen's centre.
		assertTrue(east.x + " " + east.y, east.x < ar.getResources().getDisplayMetrics().widthPixels / 2);
	}

	@Test
	public void arSaysSoWhenLocatingFailed() throws Exception {
		// loc -1 makes the AR screen report the failure.
		AppHost.setStatic(service.class, "loc", -1);
		Robolectric.buildActivity(ArActivity.class).setup();
		// Compared with the string resource, so the check holds whatever text the resource has.
		AppHost.waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.locate_failed)
				.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}
}
