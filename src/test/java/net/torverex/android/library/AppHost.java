/*
 * Drives a Robolectric run of the app for the tests. reset puts the app's static fields and the
 * shadowed device back to a fixed start, and startOnTestData then points the vsapi library at the
 * bundled JSON file and runs it. waitFor is the one loop that moves the main looper's clock
 * forward. settle, startRequestedService and launchNext all poll through it for something the app
 * does asynchronously, then build the service or activity from the recorded intent. Tests call
 * startOnTestData (or reset) first and forgetTestData in @After, so the system property does not
 * carry over into the next test.
 */
package net.torverex.android.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmeto.jni.vsapi;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.torverex.android.library.entity.MyLocation;
import net.torverex.android.library.logic.ProjectManager;
import net.torverex.android.library.service.service;
import net.torverex.android.library.util.AccountUtils;
import net.torverex.android.library.util.ProjectConfig;
import net.torverex.android.library.util.TwitterUtils;
import net.torverex.android.library.util.VsapiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Does the host's part for the tests and the start command: runs the main looper and the
 * background tasks, starts the services and activities the app asks for, and reads screens.
 */
public final class AppHost {

	/**
	 * Only static helpers; the private constructor keeps the class from being instantiated.
	 */
	private AppHost() {
	}

	/** Forgets the process-wide state a previous run left in the app's static fields. */
	public static void reset() throws Exception {
		// A frame comes when the clock moves on, as on a device: a list that relayouts itself on
		// every scroll callback then costs a frame each time instead of an endless idle.
		ShadowChoreographer.setPaused(true);
		// A device with its storage mounted, where the app keeps its home folder.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// At 16 ms a frame, each 20 ms idleFor step in waitFor lets roughly one frame through
		// while the choreographer is paused.
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		// Static fields outlive a test within one JVM, so each is set to a fixed starting value
		// here; otherwise a session, server or flag from an earlier test would still be in place.
		vsapi.sSession = null;
		vsapi.msServer = null;
		vsapi.uUserID = 0;
		vsapi.sName = null;
		// A new MyLocation, so the latitude and longitude a test sets never show up in the next
		// one.
		service.myLocation = new MyLocation();
		service.isstop = false;
		VsapiServer.m_handler = null;
		AccountUtils.isFirstGet = false;
		TwitterUtils.clearIniTwitterName();
		TabsActivity.isAround = true;
		TabsActivity.isDestination = false;
		TabsActivity.isCompetitiveProduct = false;
		// These fields are private, so they are cleared through setStatic; project and localCity
		// both become null.
		for (String name : new String[] { "project", "localCity" })
			setStatic(ProjectManager.class, name, null);
		// myCity gets a fixed starting city, so a test that never picks a city still has one;
		// CityListTest relies on the reset replacing a picked city.
		setStatic(ProjectManager.class, "myCity", new net.torverex.android.library.entity.City(8396,
				39.89897027777778, 116.39165027777777, "北京市", 0));
		// loc is boxed as an Integer for an int field; MapsTest sets it to 1 or -1 after this
		// reset.
		setStatic(service.class, "loc", 0);
		// The device reports this app on top, as it is while a user is in it.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		// The task's top component is TabsActivity in this app's package.
		top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), TabsActivity.class);
		// The shadow ActivityManager then reports exactly this one running task.
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(top));
	}

	/**
	 * Resets the app and starts the library on the test data file (vsapi.data) with the
	 * settings read, as the splash would.
	 */
	public static void startOnTestData(String server) throws Exception {
		// Reset comes first, so the library starts from cleared statics.
		reset();
		// The JSON is a classpath resource; if it were missing, getResource would return null and
		// getPath would throw.
		System.setProperty("vsapi.data", AppHost.class.getResource("/vsapi/test-server.json").getPath());
		// Settings are read before vsapi is constructed. The server name is passed on unchanged
		// and appears as the host in URLs that HomeScreensTest checks.
		ProjectConfig.readSystemSetting(RuntimeEnvironment.getApplication());
		// run is called directly on the test thread, so the library has finished starting when
		// this method returns.
		new vsapi(RuntimeEnvironment.getApplication(), server).run();
	}

	/**
	 * Clears the property startOnTestData set.
	 */
	public static void forgetTestData() {
		System.clearProperty("vsapi.data");
	}

	/**
	 * Works on private fields too. field.set(null, …) needs a static field, and a primitive field
	 * takes the boxed value, as loc does with 0, 1 or -1.
	 */
	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper until the condition holds, letting background threads work. */
	public static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
		// The deadline is wall-clock time, not looper time, so background threads get real time to
		// finish.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// idleFor moves the looper clock 20 ms and runs whatever falls due, including delayed
			// posts. The condition is checked after this step, so even a millis of 0 gets one step
			// and one check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call())
				return;
			// The timeout is checked after the condition, so a condition that becomes true on the
			// last step still passes.
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			// The real sleep leaves background threads time to post their results before the next
			// looper step.
			Thread.sleep(20);
		}
	}

	/** Lets the app run for a while (the main looper's clock moves on with it). */
	public static void settle(long millis) throws Exception {
		// Looper time moves about 20 ms per pass, and each pass also sleeps 20 ms of wall time.
		// For example, settle(50) takes a few passes and advances the looper by some tens of
		// milliseconds, and settle(0) makes exactly one step.
		final long end = System.currentTimeMillis() + millis;
		// The timeout of millis + 1000 leaves slack, so settling itself does not time out under
		// normal load.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() >= end;
			}
		}, millis + 1000);
	}

	/** Starts the service the app asked for, as a device does. */
	public static void startRequestedService() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		// A one-slot array lets the anonymous Callable pass the found intent back out.
		final Intent[] asked = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedService removes the intent from the shadow's queue, so each
				// request is started at most once.
				asked[0] = shadowOf(app).getNextStartedService();
				return asked[0] != null;
			}
		}, 10000);
		// The service is created and then given one start command, with flags 0 and startId 1.
		Robolectric.buildService(service.class, asked[0]).create().startCommand(0, 1);
	}

	/** Waits for the app to start an activity and brings it up. */
	public static Activity launchNext() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(app).getNextStartedActivity();
				return next[0] != null;
			}
		}, 15000);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
		// setup() runs the activity through create, start and resume and makes it visible, as a
		// launch on a device would.
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	/**
	 * Brings up the screen of the tab host's current tab, as the host's activity manager would
	 * (under Robolectric a TabHost only records its tabs).
	 */
	public static Activity currentTab(android.app.TabActivity host) throws Exception {
		// The content intent of the current tab spec, taken through the TabHost and TabSpec
		// shadows.
		Intent intent = shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The visible texts of a view tree, in layout order. */
	public static List<String> texts(View view) {
		// The walk is depth-first, parent before children, which gives layout order.
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden or GONE view cuts off its whole subtree, so the texts of its children are left
		// out as well.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are skipped. EditText and Button are TextViews, so their texts count too.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}
}
