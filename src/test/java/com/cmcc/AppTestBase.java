/*
 * Gives each test case a fresh stub server reached through the server_url preference, a cleared
 * WifiContentDb singleton and reset statics. It also provides helpers that either advance the
 * looper's simulated time or run it until a condition holds while real background threads
 * progress.
 */
package com.cmcc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cmcc.db.WifiContentDb;
import com.cmcc.stubserver.StubServer;
import com.cmcc.util.CommUitl;
import com.cmcc.util.PreferenceUtil;

import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Starts the stub server, points the app at it and resets the app's static state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// Subclasses override latestVersionCode to change what the stub offers. The escaped \\n
		// reaches the stub as a backslash followed by n, not as a line break.
		server = new StubServer(latestVersionCode(), "new apk".getBytes("UTF-8"), "修复问题\\n提升速度");
		PreferenceUtil.setStringPreference(RuntimeEnvironment.getApplication(), "server_url", server.url());
		// Clears the static db field so each test opens a new database instead of reusing the
		// previous test's instance.
		ReflectionHelpers.setStaticField(WifiContentDb.class, "db", null);
		CommUitl.isfirstNet = false;
		CommUitl.combo = 0;
	}

	/** The server's newest version; the app is version 1. */
	protected int latestVersionCode() {
		return 2;
	}

	@After
	public void stopServer() {
		server.stop();
		// Removes any exit-catching manager that catchExit installed, so it cannot leak into the
		// next test.
		System.setSecurityManager(null);
	}

	/** Runs the main looper until the condition holds; background work runs meanwhile. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Uses a real 15-second wall-clock budget, because the awaited work may run on background
		// threads that the looper does not drive.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			// The pause gives background threads time to run between looper passes.
			Thread.sleep(20);
		}
	}

	/**
	 * Advances the simulated clock and runs every delayed task due within that span. idleFor(0)
	 * runs only the tasks that are already due.
	 */
	protected static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Set when System.exit was called after catchExit. */
	protected static volatile boolean exitCaught;

	/** SysApplication.exit ends with System.exit: it throws SecurityException instead. */
	protected static void catchExit() {
		exitCaught = false;
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				exitCaught = true;
				throw new SecurityException("exit " + status);
			}

			// Every other check is allowed, so only exiting is blocked.
			@Override
			public void checkPermission(Permission perm) {
			}
		});
	}
}
