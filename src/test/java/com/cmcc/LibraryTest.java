/*
 * Exercises the app's helper classes without any screen: the crash handler, the preferences
 * wrapper, the database of connection records, the frame animation view and the Wi-Fi scan
 * receiver. Each test builds its helper from the Robolectric application held in app and checks
 * what the helper leaves behind: a file under files/crash, stored preference strings, database
 * rows, listener events or messages posted to a Handler. The animation and receiver tests call
 * idleFor and waitFor so that work posted to the main looper has run before they assert.
 */
package com.cmcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cmcc.broadcast.ReceiverWifi;
import com.cmcc.collectError.CollectErrorLog;
import com.cmcc.db.WifiContentDb;
import com.cmcc.model.WifiCmccAutoBean;
import com.cmcc.util.PreferenceUtil;
import com.cmcc.view.AnimationView;
import com.cmcc.wifitest.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class LibraryTest extends AppTestBase {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void crashIsWrittenToALogThenHandedOn() throws Exception {
		AtomicReference<Throwable> handedOn = new AtomicReference<>();
		// Installed before init, so the handler that CollectErrorLog takes over is this recorder;
		// the assertion on handedOn then proves the crash is passed on to it after logging.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.set(ex));
		CollectErrorLog.getInstance().init(app);
		try {
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("boom");
			});
			crashing.start();
			crashing.join();
		} finally {
			// Reset in finally, so that a failure here does not leave a JVM-wide handler in place
			// for later tests.
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
		assertEquals("boom", handedOn.get().getMessage());
		// Exactly one log file must appear under the app's files/crash folder.
		File[] logs = new File(app.getFilesDir(), "crash").listFiles();
		assertEquals(1, logs.length);
		String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		// Passing the log as the message prints its whole text when the check fails.
		assertTrue(log, log.contains("versionName=1.0") && log.contains("IllegalStateException: boom"));
	}

	@Test
	public void preferencesKeepNumbersAsStringsAndPairsAsText() {
		// An int is stored in a form the string and long getters can read back: 42 returns as "42"
		// and as 42L.
		PreferenceUtil.setIntegerPreference(app, "n", 42);
		assertEquals("42", PreferenceUtil.getStringPreference(app, "n", null));
		assertEquals(42L, PreferenceUtil.getLongPreference(app, "n", 0));
		// 1L << 40 is 1099511627776, which is beyond int range, so this checks that longs are not
		// truncated.
		PreferenceUtil.setLongPreference(app, "l", 1L << 40);
		assertEquals(1L << 40, PreferenceUtil.getLongPreference(app, "l", 0));
		// A key that was never set gives the default passed in.
		assertEquals(7, PreferenceUtil.getIntegerPreference(app, "missing", 7));
		PreferenceUtil.setBooleanPreference(app, "b", true);
		PreferenceUtil.setFloatPreference(app, "f", 1.5f);
		assertTrue(PreferenceUtil.getBooleanPreference(app, "b", false));
		assertEquals(1.5f, PreferenceUtil.getFloatPreference(app, "f", 0f), 0f);

		// Each pair is written as name,value followed by a semicolon, so a=1 and b=2 become
		// "a,1;b,2;".
		PreferenceUtil.setLisNameValuePairPreferences(app, "pairs",
				Arrays.<NameValuePair> asList(new BasicNameValuePair("a", "1"), new BasicNameValuePair("b", "2")));
		assertEquals("a,1;b,2;", PreferenceUtil.getStringPreference(app, "pairs", null));
		assertEquals("[a=1, b=2]", PreferenceUtil.getLisNameValuePairPreferences(app, "pairs", null).toString());
		// When parsed, "a," is dropped, "b,2,3" gives b=2 with the extra field ignored, and "c",
		// which has no comma, is dropped.
		PreferenceUtil.setStringPreference(app, "pairs", "a,;b,2,3;c");
		assertEquals("[b=2]", PreferenceUtil.getLisNameValuePairPreferences(app, "pairs", null).toString());
		PreferenceUtil.removeKeyPreference(app, "pairs");
		// After removal the getter returns an empty list rather than the null default; a null here
		// would throw at isEmpty.
		assertTrue(PreferenceUtil.getLisNameValuePairPreferences(app, "pairs", null).isEmpty());
		// clearPreference removes every key, including n set at the start.
		PreferenceUtil.clearPreference(app);
		assertNull(PreferenceUtil.getStringPreference(app, "n", null));
	}

	@Test
	public void databaseInsertsReadsAndDeletesByRowId() {
		WifiContentDb db = WifiContentDb.getInstance(app);
		for (String phone : new String[] { "13800000001", "13800000002" }) {
			WifiCmccAutoBean bean = new WifiCmccAutoBean();
			bean.phoneNumber = phone;
			bean.reset_time = 3;
			// 1234567890123 is above int range, so oper_time must be stored and read back as a
			// long.
			bean.oper_time = 1234567890123L;
			assertTrue(db.insertToWifi(bean));
		}
		// Rows come back in insertion order, so index 0 is the first phone and index 1 is the
		// second.
		List<WifiCmccAutoBean> rows = db.getDate();
		assertEquals(2, rows.size());
		assertEquals(1234567890123L, rows.get(1).getOper_time());
		assertEquals(3, rows.get(1).getReset_time());
		// A delete by row id succeeds once; a second delete of the same id finds no row and
		// returns false.
		assertTrue(db.deleteInfo(rows.get(0).getId()));
		assertEquals(false, db.deleteInfo(rows.get(0).getId()));
		rows = db.getDate();
		assertEquals(1, rows.size());
		assertEquals("13800000002", rows.get(0).getPhoneNumber());
	}

	@Test
	public void animationRunsItsFramesThenEndsOnce() throws Exception {
		AnimationView view = new AnimationView(app);
		List<String> events = new ArrayList<>();
		view.setAnimationViewListener(new AnimationView.AnimationViewListener() {
			public void onAnimationStart() {
				events.add("start");
			}

			public void onAnimationEnd() {
				events.add("end");
			}
		});
		view.setDuration(10);
		view.startAnimation(new int[] { R.drawable.icon_scroll_1, R.drawable.icon_scroll_2 });
		// waitFor polls until end is seen; the sleep and idle that follow give time for any second
		// end call, so the exact list proves end came only once.
		waitFor(() -> events.contains("end"));
		Thread.sleep(100);
		idleFor(0);
		assertEquals(List.of("start", "end"), events);
	}

	/**
	 * The BSSID is the SSID followed by the level, so the chosen access point can be named through
	 * getBSSID, for example "\"CMCC-AUTO\"-84".
	 */
	private static ScanResult ap(String ssid, String capabilities, int level) {
		ScanResult scan = new ScanResult();
		scan.SSID = ssid;
		scan.BSSID = ssid + level;
		scan.capabilities = capabilities;
		scan.level = level;
		return scan;
	}

	@Test
	public void receiverKeepsEapCmccAndAnyAutoAndPicksTheStrongestNotWeak() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		List<Integer> sent = new ArrayList<>();
		// Records the what of every message the receiver posts; handling runs on the main looper,
		// so idleFor must run before the list is read.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				sent.add(msg.what);
			}
		};
		ReceiverWifi receiver = new ReceiverWifi(app, wifi, handler);
		// No scan has been handled yet, so there is no best access point.
		assertNull(receiver.getBestAP());

		// The quoted CMCC on PSK at -40 is the strongest but must be left out; of the two kept,
		// the open CMCC-AUTO at -84 beats the EAP CMCC at -90.
		Shadows.shadowOf(wifi).setScanResults(Arrays.asList(ap("\"CMCC\"", "[WPA2-PSK]", -40),
				ap("\"CMCC-AUTO\"", "[ESS]", -84), ap("CMCC", "[WPA2-EAP-CCMP]", -90)));
		// The intent is null, so the receiver has to read the scan list from the WifiManager.
		receiver.onReceive(app, null);
		assertEquals("\"CMCC-AUTO\"-84", receiver.getBestAP().getBSSID());

		// A lone bare CMCC using PSK passes no filter, so this scan leads to NO_CMCC.
		Shadows.shadowOf(wifi).setScanResults(Arrays.asList(ap("CMCC", "[WPA2-PSK]", -40)));
		receiver.onReceive(app, null);
		idleFor(0);
		// Across both scans, exactly these two codes are posted, in this order.
		assertEquals(List.of(ReceiverWifi.SCAN_RESULT, ReceiverWifi.NO_CMCC), sent);
	}
}
