/*
 * Drives the home screen and the exit dialog through Robolectric. The first test looks up each of
 * the four tabs by tag and checks the activity it launches and the label it shows, then checks
 * that pressing back opens the exit dialog. The other two tests save Wi-Fi profiles in the shadow
 * WifiManager, press back on the sale screen and answer the exit dialog, then check which profiles
 * are left and whether Wi-Fi is still on. The app's exit shows up as a SecurityException once
 * catchExit has been called, so catchExit must be called before the positive button is clicked.
 */
package com.cmcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cmcc.wifitest.R;
import com.cmcc.wifitest.ui.HomeActivity;
import com.cmcc.wifitest.ui.MainActivity;
import com.cmcc.wifitest.ui.SaleActivity;
import com.cmcc.wifitest.ui.WifiComBo;
import com.cmcc.wifitest.ui.WifiMoreActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

public class HomeTest extends AppTestBase {

	@Test
	public void tabsHoldTheFourScreensAndBackAsksToExit() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// tags, names and screens are parallel arrays: index i describes one tab in all three, so
		// they must keep the same length and order.
		String[] tags = { "connect", "order", "sale", "more" };
		int[] names = { R.string.tab_connect, R.string.tab_order, R.string.tab_sale, R.string.tab_more };
		Class<?>[] screens = { MainActivity.class, WifiComBo.class, SaleActivity.class, WifiMoreActivity.class };
		for (int i = 0; i < tags.length; i++) {
			// getSpecByTag belongs to the ShadowTabHost, and its result is wrapped in shadowOf
			// again to reach the content intent and the indicator view.
			ShadowTabHost.ShadowTabSpec tab = shadowOf(shadowOf(home.getTabHost()).getSpecByTag(tags[i]));
			assertEquals(screens[i].getName(), tab.getContentAsIntent().getComponent().getClassName());
			assertEquals(home.getString(names[i]),
					((TextView) tab.getIndicatorAsView().findViewById(R.id.tab_txt)).getText().toString());
		}
		home.onBackPressed();
		assertEquals(home.getString(R.string.dialog_exit_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/**
	 * Saves a configuration with only the SSID set, stored exactly as given, so the quoted and
	 * bare forms of a name become separate profiles.
	 */
	private static void addProfile(WifiManager wifi, String ssid) {
		WifiConfiguration profile = new WifiConfiguration();
		profile.SSID = ssid;
		wifi.addNetwork(profile);
	}

	@Test
	public void exitWithTheBoxRemovesCmccProfilesTurnsWifiOffAndFinishesAll() {
		SaleActivity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
		WifiManager wifi = (WifiManager) sale.getSystemService(Context.WIFI_SERVICE);
		// Two CMCC-style profiles, one quoted and one bare, plus an unrelated profile that must
		// survive the exit.
		addProfile(wifi, "\"CMCC\"");
		addProfile(wifi, "CMCC-AUTO");
		addProfile(wifi, "\"Home\"");
		sale.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) exit.findViewById(R.id.check)).setChecked(true);
		// Called before the click, so that the app ending itself is raised as the
		// SecurityException caught below.
		catchExit();
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the exit work the click posted; if idling returns normally, the app never
		// ended itself and the test fails.
		try {
			idleFor(0);
			fail("exit did not end the app");
		} catch (SecurityException expected) {
		}
		List<String> left = new ArrayList<>();
		for (WifiConfiguration profile : wifi.getConfiguredNetworks()) {
			left.add(profile.SSID);
		}
		// Only the profile named Home is left, so both CMCC forms were removed.
		assertEquals(List.of("\"Home\""), left);
		assertFalse(wifi.isWifiEnabled());
		assertTrue(sale.isFinishing());
	}

	@Test
	public void exitAfterACancelledBoxKeepsWifi() {
		SaleActivity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
		WifiManager wifi = (WifiManager) sale.getSystemService(Context.WIFI_SERVICE);
		addProfile(wifi, "\"CMCC\"");
		sale.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) exit.findViewById(R.id.check)).setChecked(true);
		// Cancelling while the box is ticked must not carry the tick into the next dialog, so the
		// confirmed exit that follows keeps the profile and leaves Wi-Fi on.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		sale.onBackPressed();
		exit = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(((CheckBox) exit.findViewById(R.id.check)).isChecked());
		catchExit();
		// Here the exception is allowed but not required, so no fail follows the idle.
		try {
			exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idleFor(0);
		} catch (SecurityException expected) {
		}
		assertEquals(1, wifi.getConfiguredNetworks().size());
		assertTrue(wifi.isWifiEnabled());
	}
}
