/*
 * Drives MainActivity's connect flow under Robolectric by faking scan results, network state, the
 * device model and the API level. It then checks the Wi-Fi profiles added, the status text, stored
 * records, toasts, dialogs and the screen started next. Each case sets its preconditions, opens
 * the activity, presses connect through connect() and advances the simulated clock to reach
 * timeouts and counters.
 */
package com.cmcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.db.WifiContentDb;
import com.cmcc.model.WifiCmccAutoBean;
import com.cmcc.util.PreferenceUtil;
import com.cmcc.util.WifiTextUtil;
import com.cmcc.wifitest.R;
import com.cmcc.wifitest.ui.MainActivity;
import com.cmcc.wifitest.ui.WifiNetActivity;
import com.viewpagerindicator.LinePageIndicator;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ConnectTest extends AppTestBase {
	private MainActivity main;
	private WifiManager wifi;

	/**
	 * Builds and resumes a fresh MainActivity. Calling it again within one test replaces main and
	 * wifi with the new instance's.
	 */
	private void open() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		wifi = (WifiManager) main.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Builds a fake scan entry. level is the signal in dBm, so -60 is stronger than -70.
	 */
	private static ScanResult ap(String ssid, String bssid, String capabilities, int level) {
		ScanResult scan = new ScanResult();
		scan.SSID = ssid;
		scan.BSSID = bssid;
		scan.capabilities = capabilities;
		scan.level = level;
		return scan;
	}

	@Override
	protected int latestVersionCode() {
		// The app is also version 1, so the stub offers nothing newer.
		return 1;
	}

	/** Presses connect; the scan's broadcast follows. */
	private void connect(ScanResult... scans) {
		// The scan results are set before the click so they are in place when the scan broadcast
		// is handled.
		shadowOf(wifi).setScanResults(Arrays.asList(scans));
		main.findViewById(R.id.wifi_sim_bt).performClick();
		// idleFor(0) runs the pending click and broadcast work without moving the clock.
		idleFor(0);
	}

	private void wifiConnected() {
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marks Wi-Fi as connected in ConnectivityManager, which is the state
		// WifiUitl.isWifiContected reads.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	private WifiConfiguration onlyProfile() {
		List<WifiConfiguration> profiles = wifi.getConfiguredNetworks();
		// Demands exactly one configured network, so a stale profile left beside the new one fails
		// the test.
		assertEquals(1, profiles.size());
		return profiles.get(0);
	}

	private String status() {
		return ((TextView) main.findViewById(R.id.main_sim_text)).getText().toString();
	}

	@Test
	public void simProfileOnStrongestApThenConnectedScreen() {
		open();
		// This pre-existing profile must be replaced, because onlyProfile later demands a single
		// profile.
		WifiConfiguration old = new WifiConfiguration();
		old.SSID = "\"CMCC\"";
		wifi.addNetwork(old);
		// Of the two EAP access points, the one at -60 dBm wins over the one at -70, even though
		// it is listed second.
		connect(ap("CMCC", "00:00:00:00:00:01", "[WPA2-EAP-CCMP]", -70),
				ap("CMCC-AUTO", "00:00:00:00:00:02", "[WPA2-EAP-CCMP]", -60));
		WifiConfiguration profile = onlyProfile();
		assertEquals("\"CMCC-AUTO\"", profile.SSID);
		assertEquals(WifiEnterpriseConfig.Eap.SIM, profile.enterpriseConfig.getEapMethod());
		// Two simulated seconds later, the status shows the elapsed-time label followed by 2 s.
		idleFor(2);
		assertEquals(WifiTextUtil.wifi_main_consuming + "\n2 s", status());

		wifiConnected();
		// One more second after the network reports connected is enough for the success screen to
		// start.
		idleFor(1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(WifiNetActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("SIM", next.getStringExtra("wifitest"));
		WifiNetActivity net = Robolectric.buildActivity(WifiNetActivity.class, next).setup().get();
		String shown = ((TextView) net.findViewById(R.id.net_text)).getText().toString();
		assertTrue(shown, shown.matches(WifiTextUtil.wifi_main_content + "\nSIM\n00:00:00:00:00:02\n"
				+ WifiTextUtil.wifi_main_consuming + "\\d+ s"));
	}

	@Test
	public void simProfileOnApi18UsesTheEnterpriseConfig() {
		open();
		int sdk = Build.VERSION.SDK_INT;
		// Forces API level 18 only for the connect call and restores it in finally, so later tests
		// see the real level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
		try {
			connect(ap("CMCC-AUTO", "00:00:00:00:00:02", "[WPA2-EAP-CCMP]", -60));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		assertEquals(WifiEnterpriseConfig.Eap.SIM, onlyProfile().enterpriseConfig.getEapMethod());
	}

	@Test
	public void timeoutStoresRecordThenPeapWithStoredAccountThenError() {
		// With a stored account, the fallback after the timeout uses it for PEAP, so no login
		// dialog appears.
		PreferenceUtil.setStringPreference(RuntimeEnvironment.getApplication(), "username", "13800000000");
		PreferenceUtil.setStringPreference(RuntimeEnvironment.getApplication(), "password", "secret");
		open();
		connect(ap("CMCC", "00:00:00:00:00:01", "[WPA2-EAP-CCMP]", -60));
		// After 15 simulated seconds without a connection, the first attempt has timed out. At
		// that point one record holds the stored number and a PEAP profile has replaced the first
		// one.
		idleFor(15);
		List<WifiCmccAutoBean> records = WifiContentDb.getInstance(main).getDate();
		assertEquals(1, records.size());
		assertEquals("13800000000", records.get(0).getPhoneNumber());
		WifiConfiguration peap = onlyProfile();
		assertEquals(WifiEnterpriseConfig.Eap.PEAP, peap.enterpriseConfig.getEapMethod());
		assertEquals("13800000000", peap.enterpriseConfig.getIdentity());

		// Another 16 seconds time out the PEAP attempt as well, which gives the error status and a
		// second record.
		idleFor(16);
		assertEquals(WifiTextUtil.wifi_main_error, status());
		assertEquals(2, WifiContentDb.getInstance(main).getDate().size());
	}

	@Test
	public void noCmccTurnsButtonOffAndWeakApToasts() {
		open();
		// A PSK network with the target name plus a home network give no EAP candidate. The status
		// then says none was found and the button stops taking clicks.
		connect(ap("CMCC", "00:00:00:00:00:01", "[WPA2-PSK-CCMP]", -40), ap("Home", "00:00:00:00:00:03", "[WPA2-PSK]", -30));
		assertEquals(main.getString(R.string.text_no_cmcc), status());
		assertFalse(main.findViewById(R.id.wifi_sim_bt).isClickable());

		// A second activity given one -85 dBm EAP entry only shows the weak-signal toast and adds
		// no profile.
		open();
		connect(ap("CMCC-AUTO", "00:00:00:00:00:02", "[WPA2-EAP-CCMP]", -85));
		assertEquals(main.getString(R.string.toast_weak_level), ShadowToast.getTextOfLatestToast());
		assertTrue(wifi.getConfiguredNetworks().isEmpty());
	}

	@Test
	public void huaweiWithoutAccountAsksForItAndChecksThePhoneNumber() {
		// On this device model, with no stored account, the flow asks for credentials before
		// adding any profile.
		ShadowBuild.setModel("HUAWEI P7");
		open();
		connect(ap("CMCC", "00:00:00:00:00:01", "[WPA2-EAP-CCMP]", -60));
		assertTrue(wifi.getConfiguredNetworks().isEmpty());
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) login.findViewById(R.id.et_name);
		EditText password = (EditText) login.findViewById(R.id.et_password);

		// Validation runs in this order: empty fields first, then a 10-digit number, then an
		// 11-digit number with a refused prefix. None of these cases adds a profile.
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(0);
		assertEquals("请输入正确地手机号和WLAN密码", ShadowToast.getTextOfLatestToast());
		password.setText("secret");
		name.setText("1380000000");
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(0);
		assertEquals("手机号码长度不足11位", ShadowToast.getTextOfLatestToast());
		name.setText("13300000000");
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(0);
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		assertTrue(wifi.getConfiguredNetworks().isEmpty());

		// Ticking both remember boxes stores the current name and password at once, before the
		// confirm button is pressed.
		name.setText("18200000000");
		((CheckBox) login.findViewById(R.id.remember_name)).setChecked(true);
		((CheckBox) login.findViewById(R.id.remember_password)).setChecked(true);
		assertEquals("18200000000", PreferenceUtil.getStringPreference(main, "username", ""));
		assertEquals("secret", PreferenceUtil.getStringPreference(main, "password", ""));
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(0);
		// The accepted number becomes the profile identity, and the elapsed counter counts from
		// this press.
		assertEquals("18200000000", onlyProfile().enterpriseConfig.getIdentity());
		idleFor(1);
		assertEquals(WifiTextUtil.wifi_main_consuming + "\n1 s", status());
	}

	@Test
	public void loginDialogForgotPasswordSendsSmsAndCancelStopsPolling() {
		open();
		connect(ap("CMCC", "00:00:00:00:00:01", "[WPA2-EAP-CCMP]", -60));
		// With no stored account, the 15 s timeout opens the login dialog instead of starting a
		// PEAP attempt.
		idleFor(15);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		login.findViewById(R.id.forget_password).performClick();
		idleFor(0);
		// The forgot-password link opens a confirmation dialog, and its positive button sends the
		// expected SMS text to the expected number.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(0);
		assertEquals("czwlanmm", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals("10086", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());

		// Cancelling the login clears the status, and no success screen starts during the next
		// five seconds.
		login.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleFor(5);
		assertEquals("", status());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void passwordSmsBroadcastWithoutMessageShowsDialog() {
		open();
		// A broadcast that carries a message shows no dialog. Only one without the extra opens the
		// titled dialog with the acknowledge button checked below.
		main.sendBroadcast(new Intent("cmcc.auto.peap.sms").putExtra("message", "czwlanmm"));
		idleFor(0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		main.sendBroadcast(new Intent("cmcc.auto.peap.sms"));
		idleFor(0);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("移动wifi一点通", shadowOf(shown).getTitle().toString());
		assertEquals("知道了", shown.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void bannerShowsThreeImagesAndMovesEveryTenSeconds() throws Exception {
		open();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(main.findViewById(R.id.indicator) instanceof LinePageIndicator);
		assertEquals(0, pager.getCurrentItem());
		long start = System.nanoTime();
		// waitFor is used instead of idleFor because the page change follows real time. The next
		// assert requires more than 9 s of wall clock before page 1 shows.
		waitFor(() -> pager.getCurrentItem() == 1);
		assertTrue(System.nanoTime() - start > 9_000_000_000L);
	}
}
