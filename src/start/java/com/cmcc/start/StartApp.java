/*
 * Runs the app's real launch path twice in one Robolectric process, so the second launch sees the
 * preferences the first one left. Each round prints the splash text and the screen the splash
 * opens next.
 */
package com.cmcc.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cmcc.stubserver.StubServer;
import com.cmcc.util.PreferenceUtil;
import com.cmcc.wifitest.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README.md): starts the app the way its host does, under Robolectric: the
 * host creates SysApplication, then the launcher activity of the manifest opens, with the stub
 * server of stubs/server answering. It launches twice and prints what the splash shows and the
 * screen that follows after 3 s: the guide on the first launch, the tabs on the next.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The stub reports version 1, the app's own version, with an empty file and empty notes.
		StubServer server = new StubServer(1, new byte[0], "");
		Application app = RuntimeEnvironment.getApplication();
		// Points the app at the stub before either launch.
		PreferenceUtil.setStringPreference(app, "server_url", server.url());
		for (int launch = 1; launch <= 2; launch++) {
			Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// setup drives create, start and resume, so the splash has built its version text
			// before it is read.
			Activity splash = Robolectric.buildActivity(screen(launcher), launcher).setup().get();
			System.out.println("launch " + launch + ": " + launcher.getComponent().getShortClassName()
					+ " shows \"" + ((TextView) splash.findViewById(R.id.version)).getText() + "\"");
			// Advancing the main looper's simulated clock by 3 s runs the splash's delayed work,
			// which starts the next screen.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Intent next = shadowOf(splash).getNextStartedActivity();
			// The next screen is also brought up, so whatever it does on start happens before the
			// second launch.
			Robolectric.buildActivity(screen(next), next).setup();
			System.out.println("after 3 s: " + next.getComponent().getShortClassName());
		}
		server.stop();
	}

	/**
	 * Loads the activity class named by an intent's explicit component.
	 */
	private static Class<? extends Activity> screen(Intent intent) throws ClassNotFoundException {
		return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	}
}
