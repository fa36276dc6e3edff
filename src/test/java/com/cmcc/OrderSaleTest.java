/*
 * Covers the order and sale tabs. Ordering a package is confirmed in a dialog and sends an SMS, a
 * second order only shows a toast, and opening WLAN sends another SMS; each sale advert opens
 * ADActivity with its own URL. confirm() presses the positive button of the latest dialog and
 * idles the main looper, so the SMS has been sent before lastSms() reads the shadow SmsManager.
 */
package com.cmcc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cmcc.util.WifiTextUtil;
import com.cmcc.wifitest.R;
import com.cmcc.wifitest.ui.ADActivity;
import com.cmcc.wifitest.ui.SaleActivity;
import com.cmcc.wifitest.ui.WifiComBo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderSaleTest extends AppTestBase {

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(0);
	}

	/**
	 * Formats the last SMS as destination, colon, text, for example "10086:ktwlan20".
	 */
	private static String lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress() + ":"
				+ shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
	}

	@Test
	public void guideOverlayThenOneOrderThenAlreadyThenOpenWlan() {
		WifiComBo order = Robolectric.buildActivity(WifiComBo.class).setup().get();
		// The guide overlay shares a parent with the content view; two children means the overlay
		// is showing, and a click on it removes it.
		ViewGroup frame = (ViewGroup) order.findViewById(R.id.my_content_view).getParent();
		assertEquals(2, frame.getChildCount());
		frame.getChildAt(1).performClick();
		assertEquals(1, frame.getChildCount());

		order.findViewById(R.id.bt3).performClick();
		// The message is the choice text, the package size 20 and the confirm text joined
		// together.
		assertEquals(WifiTextUtil.wifi_combo_chose + 20 + WifiTextUtil.wifi_combo_sure,
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		assertEquals("10086:ktwlan20", lastSms());
		// Another package after a successful order gives only the already-ordered toast.
		order.findViewById(R.id.bt6).performClick();
		assertEquals(WifiTextUtil.wifi_combo_already, ShadowToast.getTextOfLatestToast());

		order.findViewById(R.id.btn_open).performClick();
		confirm();
		// Opening WLAN sends KTWLAN in upper case, unlike the lower-case order code.
		assertEquals("10086:KTWLAN", lastSms());
	}

	@Test
	public void eachAdOpensItsOwnPage() {
		SaleActivity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
		List<String> urls = new ArrayList<>();
		// Declared outside the loop so the last intent captured, from ad3, can start the ad page
		// below.
		Intent page = null;
		for (int ad : new int[] { R.id.ad1, R.id.ad2, R.id.ad3 }) {
			sale.findViewById(ad).performClick();
			page = shadowOf(sale).getNextStartedActivity();
			assertEquals(ADActivity.class.getName(), page.getComponent().getClassName());
			urls.add(page.getStringExtra("ad_url"));
		}
		// All three adverts carry different URLs.
		assertEquals(3, urls.stream().distinct().count());
		ADActivity adPage = Robolectric.buildActivity(ADActivity.class, page).setup().get();
		// The web view loads exactly the URL from the intent's ad_url extra.
		assertEquals(urls.get(2), shadowOf((WebView) adPage.findViewById(R.id.ad_web)).getLastLoadedUrl());
	}
}
