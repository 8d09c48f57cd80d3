/*
 * Follows the splash start path end to end. The splash sets ProjectConfig.sMainActivity to
 * TabsActivity, and the service it requested opens a vsapi session. The next launched activity is
 * TabsActivity, and the splash is finishing. The start picture arrives later: the test waits up to
 * 10 s for aFileId 1 in the splash's STATUS store, then expects a non-empty startpicture/0.jpg
 * under the vsapi home directory.
 */
package net.torverex.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fenmeto.jni.vsapi;

import java.io.File;
import java.util.concurrent.Callable;

import net.torverex.android.library.util.ProjectConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		AppHost.reset();
	}

	@Test
	public void splashOpensSessionDownloadsStartPictureAndStartsMainActivity() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals("net.torverex.android.library.TabsActivity", ProjectConfig.sMainActivity);
		AppHost.startRequestedService();
		assertNotNull(vsapi.sSession);
		Activity main = AppHost.launchNext();
		assertTrue(main instanceof TabsActivity);
		assertTrue(splash.isFinishing());
		final File picture = new File(vsapi.sHomeDir, "startpicture/0.jpg");
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(vsapi.getString(SplashActivity.STATUS, "aFileId", "0"));
			}
		}, 10000);
		assertTrue(picture.length() > 0);
	}
}
