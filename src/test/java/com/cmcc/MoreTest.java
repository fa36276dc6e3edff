/*
 * Checks the More tab and the about screen. A share made from the More screen's board posts to the
 * server and shows a toast that counts toward the share reward; a board opened from any other
 * activity posts nothing. The about screen shows the app name and version and opens the licence
 * text and the guide, whose enter button leads back to home. share() clicks a platform button on
 * the latest popup window and waits for a toast when one is given, and next() takes the next
 * started activity from the shadow.
 */
package com.cmcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmcc.util.SetUtil;
import com.cmcc.view.CustomShareBoard;
import com.cmcc.wifitest.R;
import com.cmcc.wifitest.ui.GuiDeActivity;
import com.cmcc.wifitest.ui.HomeActivity;
import com.cmcc.wifitest.ui.WifiAboutMore;
import com.cmcc.wifitest.ui.WifiFw;
import com.cmcc.wifitest.ui.WifiMoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MoreTest extends AppTestBase {

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * The board is found as the latest popup in the whole application, so this must be called
	 * right after the board is opened; a null toast means there is no toast to wait for.
	 */
	private void share(int platform, String toast) throws Exception {
		PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		board.getContentView().findViewById(platform).performClick();
		// Every button, share or close, must dismiss the board.
		assertFalse(board.isShowing());
		if (toast != null) {
			waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void successfulSharesPostAndToastByCountFailedSharePostsNothing() throws Exception {
		WifiMoreActivity more = Robolectric.buildActivity(WifiMoreActivity.class).setup().get();
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		// A board opened from a plain Activity, not from the More screen; its share is expected to
		// post nothing.
		new CustomShareBoard(other).showAtLocation(other.getWindow().getDecorView(), 0, 0, 0);
		share(R.id.qq, null);
		// With no toast to wait for, the sleep and idle give a late toast time to appear before
		// the check that none did.
		Thread.sleep(500);
		idleFor(0);
		assertNull(ShadowToast.getTextOfLatestToast());

		more.findViewById(R.id.set_bto_share).performClick();
		// Three shares on three different platforms count down to the reward in the toasts (two
		// more, one more, then joined), so the count is kept across platforms.
		share(R.id.qq, "再分享2次即可获得分享礼包");
		more.findViewById(R.id.set_bto_share).performClick();
		share(R.id.wechat_circle, "再分享1次即可获得分享礼包");
		more.findViewById(R.id.set_bto_share).performClick();
		share(R.id.weibo, "您已成功参与分享有礼活动");
		more.findViewById(R.id.set_bto_share).performClick();
		// Closing the board shows no toast.
		share(R.id.btn_close, null);

		more.findViewById(R.id.set_bto_about).performClick();
		assertEquals(WifiAboutMore.class.getName(), next(more).getComponent().getClassName());
	}

	@Test
	public void aboutShowsVersionOpensGuideAndLicence() {
		WifiAboutMore about = Robolectric.buildActivity(WifiAboutMore.class).setup().get();
		assertEquals("移动wifi一点通", ((TextView) about.findViewById(R.id.app_name)).getText().toString());
		assertEquals("V1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());

		about.findViewById(R.id.set_bto_fw).performClick();
		Intent legal = next(about);
		assertEquals(WifiFw.class.getName(), legal.getComponent().getClassName());
		// The licence screen is built from the captured intent, so whatever that intent carries
		// reaches WifiFw.
		WifiFw fw = Robolectric.buildActivity(WifiFw.class, legal).setup().get();
		assertEquals(SetUtil.TEXT_FW, ((TextView) fw.findViewById(R.id.fw_text)).getText().toString());

		about.findViewById(R.id.set_welcome).performClick();
		Intent welcome = next(about);
		assertEquals(GuiDeActivity.class.getName(), welcome.getComponent().getClassName());
		GuiDeActivity guide = Robolectric.buildActivity(GuiDeActivity.class, welcome).setup().get();
		guide.findViewById(R.id.guide_enter).performClick();
		Intent home = next(guide);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// The guide returns home with FLAG_ACTIVITY_CLEAR_TOP and finishes itself, so it does not
		// stay on the back stack.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(guide.isFinishing());
	}
}
