/*
 * Follows the launcher screen. It shows the app name and version, uploads the stored connection
 * records to the server and deletes them, then after a delay opens the guide on first start and
 * the home screen on later starts. launch() also checks that the package's launch intent names
 * FirstLoginActivity.
 */
package com.cmcc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cmcc.db.WifiContentDb;
import com.cmcc.model.WifiCmccAutoBean;
import com.cmcc.wifitest.R;
import com.cmcc.wifitest.ui.FirstLoginActivity;
import com.cmcc.wifitest.ui.GuiDeActivity;
import com.cmcc.wifitest.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	private FirstLoginActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.cmcc.wifitest");
		assertEquals(FirstLoginActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(FirstLoginActivity.class, launcher).setup().get();
	}

	@Test
	public void splashUploadsRecordsOnceThenGuideThenHome() throws Exception {
		WifiContentDb db = WifiContentDb.getInstance(RuntimeEnvironment.getApplication());
		WifiCmccAutoBean record = new WifiCmccAutoBean();
		record.phoneNumber = "13800000000";
		// The same record is inserted twice and row id 1 is then deleted, leaving exactly one
		// record to upload; this relies on ids starting at 1 in a fresh database.
		db.insertToWifi(record);
		db.insertToWifi(record);
		db.deleteInfo(1);

		FirstLoginActivity splash = launch();
		assertEquals("移动wifi一点通 V1.0", ((TextView) splash.findViewById(R.id.version)).getText().toString());
		// The upload runs off the main thread, so the test polls until the server holds one record
		// and the table is empty.
		waitFor(() -> server.records.size() == 1 && db.getDate().isEmpty());
		assertEquals("13800000000", server.records.get(0).getString("phoneNumber"));
		// Idling lets the splash delay pass before the next started activity is read.
		idleFor(3);
		assertEquals(GuiDeActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		FirstLoginActivity again = launch();
		idleFor(3);
		assertEquals(HomeActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		// The pause gives time for a repeat upload; a count still at 1 shows that deleted records
		// are not sent again.
		Thread.sleep(300);
		assertEquals(1, server.records.size());
	}
}
