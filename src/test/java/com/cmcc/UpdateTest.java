/*
 * Runs the update flow against the server held in server. The main screen offers a newer version,
 * downloads it to CMCC-AUTO/app on external storage, shows 100%, starts the package installer and
 * exits. A stopped server ends the download with a toast, the about screen marks a new version
 * only when the server has one, and downloadApkWithListner reports different error codes for a
 * missing file and for an unreachable server. External storage is mounted before each test because
 * the download writes there.
 */
package com.cmcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.cmcc.auto.updateapp.AppDownLoadStateListener;
import com.cmcc.stubserver.StubServer;
import com.cmcc.util.HttpUtil;
import com.cmcc.util.PreferenceUtil;
import com.cmcc.wifitest.R;
import com.cmcc.wifitest.ui.MainActivity;
import com.cmcc.wifitest.ui.WifiAboutMore;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends AppTestBase {

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void mainOffersNewVersionThenDownloadsAndInstallsIt() throws Exception {
		// Called before the activity starts, so that the exit after the install can be awaited
		// through exitCaught.
		catchExit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The offer dialog appears only after the server has answered, so idling is followed by
		// polling for it.
		idleFor(2);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The offer shows the version notes as two lines joined by a newline.
		assertEquals("修复问题\n提升速度", shadowOf(offer).getMessage().toString());

		offer.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AtomicReference<Intent> install = new AtomicReference<>();
		// getNextStartedActivity removes what it returns, so the first non-null intent is kept in
		// install; while nothing has started yet, null is swapped for null and polling goes on.
		waitFor(() -> install.compareAndSet(null, shadowOf(main).getNextStartedActivity()) && install.get() != null);
		idleFor(0);
		assertEquals(Intent.ACTION_VIEW, install.get().getAction());
		assertEquals("application/vnd.android.package-archive", install.get().getType());
		File apk = new File(Environment.getExternalStorageDirectory(), "CMCC-AUTO/app/CMCC-AUTO.apk");
		// The install intent points at the file just written, whose bytes are the ones the server
		// sent.
		assertEquals(apk.getPath(), install.get().getData().getPath());
		assertEquals("new apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		assertEquals("100%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.downLoadState)).getText().toString());
		waitFor(() -> exitCaught);
		assertTrue(main.isFinishing());
	}

	@Test
	public void failedDownloadClosesTheProgressAndSaysSo() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		idleFor(2);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Stopping the server after the offer but before the click makes the download itself fail.
		server.stop();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitFor(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
		// On failure the progress dialog is dismissed as well as the toast being shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aboutMarksNewVersionOnlyWhenTheServerHasOne() throws Exception {
		WifiAboutMore about = Robolectric.buildActivity(WifiAboutMore.class).setup().get();
		TextView newVersion = (TextView) about.findViewById(R.id.text_new_version);
		waitFor(() -> "有新版本".equals(newVersion.getText().toString()));

		server.stop();
		// The new server reports latest version 1 with an empty apk, so the check answers "null"
		// unless the app's version code is below 1.
		server = new StubServer(1, new byte[0], "");
		// The server_url preference is pointed at the new server before the second about screen is
		// built.
		PreferenceUtil.setStringPreference(about, "server_url", server.url());
		about = Robolectric.buildActivity(WifiAboutMore.class).setup().get();
		about.findViewById(R.id.set_update).performClick();
		// When no update is found there is nothing to wait for, so the test idles for about three
		// seconds (30 × 100 ms) before checking that nothing changed.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			idleFor(0);
		}
		assertEquals("", ((TextView) about.findViewById(R.id.text_new_version)).getText().toString());
		// Neither a new-version mark nor an offer dialog may show.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void failedDownloadReportsItsErrorCode() {
		Context app = RuntimeEnvironment.getApplication();
		List<Integer> errors = new ArrayList<>();
		AppDownLoadStateListener listener = new AppDownLoadStateListener() {
			public void listenAppDownLoadState(int totalSize, int currentSize, int currentPer) {
			}

			public void listenAppDownLoadErro(int erroCode) {
				errors.add(erroCode);
			}

			public void downLoadIsfinish(Context context) {
			}
		};
		// A path the server does not serve gives CODE_ERRO_DOWNLOAD; once the server is stopped,
		// the same call gives CODE_NETERRO_DOWNLOAD, and both calls return false.
		assertFalse(HttpUtil.downloadApkWithListner(app, server.url() + "/apk/missing.apk", "x.apk", listener));
		server.stop();
		assertFalse(HttpUtil.downloadApkWithListner(app, server.url() + "/apk/CMCC-AUTO.apk", "x.apk", listener));
		assertEquals(List.of(AppDownLoadStateListener.CODE_ERRO_DOWNLOAD, AppDownLoadStateListener.CODE_NETERRO_DOWNLOAD), errors);
	}
}
