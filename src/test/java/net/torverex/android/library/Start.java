/*
 * Runs the app start as a launcher would and prints every screen with its visible texts instead of
 * asserting. The order of steps matters. First the splash is set up, then AppHost starts the
 * service the splash requested, then it launches the next activity the app asked for. The splash
 * is given up to 5 s to finish. When the next activity is a TabActivity, its current tab is
 * printed after a 4 s settle, so that its data has time to load.
 */
package net.torverex.android.library;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches SplashActivity as the launcher does, lets the host start
 * what the app asks for, and prints each screen that comes up with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		AppHost.reset();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show(splash);
		AppHost.startRequestedService();
		Activity main = AppHost.launchNext();
		AppHost.waitFor(() -> splash.isFinishing(), 5000);
		System.out.println("SplashActivity finished: " + splash.isFinishing());
		show(main);
		if (main instanceof android.app.TabActivity) {
			Activity tab = AppHost.currentTab((android.app.TabActivity) main);
			AppHost.settle(4000);
			show(tab);
		}
	}

	private static void show(Activity activity) {
		System.out.println("=== screen: " + activity.getClass().getSimpleName());
		for (String text : AppHost.texts(activity.getWindow().getDecorView()))
			System.out.println("  " + text);
	}
}
