/*
 * Checks TabsActivity's tab host and its radio buttons after vsapi runs on "server" with the
 * system settings read. The screen opens on tab index 5, the map, while radio button 2 is checked,
 * so button positions and tab indices do not match one to one. The radio buttons switch tabs
 * directly. The list screens are reached through mHandler messages, each followed by a 50 ms
 * settle so the message is handled before the current tab is checked.
 */
package net.torverex.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenmeto.jni.vsapi;

import net.torverex.android.library.util.ProjectConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.reset();
		ProjectConfig.readSystemSetting(RuntimeEnvironment.getApplication());
		new vsapi(RuntimeEnvironment.getApplication(), "server").run();
	}

	@Test
	public void opensOnTheMapWithAroundCheckedAndSwitchesTabs() throws Exception {
		TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
		RadioGroup buttons = (RadioGroup) tabs.findViewById(R.id.custom_tabs);
		// Button 2 is checked while tab 5 is current, so a change to either numbering must keep
		// this pairing.
		assertEquals(5, tabs.getTabHost().getCurrentTab());
		assertTrue(((RadioButton) buttons.getChildAt(2)).isChecked());
		assertTrue(AppHost.currentTab(tabs) instanceof AmapMapActivity);

		((RadioButton) buttons.getChildAt(0)).performClick();
		assertTrue(AppHost.currentTab(tabs) instanceof SearchActivity);
		((RadioButton) buttons.getChildAt(2)).performClick();
		// Going back through button 2 returns to tab 5, not to tab 2.
		assertEquals(5, tabs.getTabHost().getCurrentTab());

		TabsActivity.mHandler.sendEmptyMessage(TabsActivity.MSG_JUMP_TO_ZONE_LIST);
		AppHost.settle(50);
		assertTrue(AppHost.currentTab(tabs) instanceof AroundListActivity);
		TabsActivity.mHandler.sendEmptyMessage(TabsActivity.MSG_JUMP_TO_CITY_ZONE_LIST);
		AppHost.settle(50);
		assertTrue(AppHost.currentTab(tabs) instanceof DestinationListActivity);
		TabsActivity.mHandler.sendEmptyMessage(TabsActivity.MSG_JUMP_TO_PRODUCT_LIST);
		AppHost.settle(50);
		assertTrue(AppHost.currentTab(tabs) instanceof CompetitiveproductsActivity);
		((RadioButton) buttons.getChildAt(4)).performClick();
		assertTrue(AppHost.currentTab(tabs) instanceof MoreActivity);
	}
}
