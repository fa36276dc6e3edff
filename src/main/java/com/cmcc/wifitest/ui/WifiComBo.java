/*
 * Order screen for WLAN combos, shown under a one-time guide overlay from IndicateActivity. Each
 * of six buttons stands for a combo size. While CommUitl.isfirstNet is false, a button opens a
 * confirmation dialog, and confirming sends an SMS with the size and marks the order as placed;
 * after that, every button only shows a toast. A separate button asks for confirmation and then
 * sends a fixed opening SMS.
 */
package com.cmcc.wifitest.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.cmcc.SysApplication;
import com.cmcc.util.CommUitl;
import com.cmcc.util.WifiTextUtil;
import com.cmcc.view.DialogUtil;
import com.cmcc.wifitest.R;

public class WifiComBo extends IndicateActivity implements OnClickListener {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_wifi_order);
		SysApplication.getInstance().addActivity(this);
		context = this;
		// Must run before onStart, where IndicateActivity adds the overlay.
		setGuideRedId(R.drawable.bg_open_indicate);
		initView();
	}

	private void initView() {
		Button combo_bt1 = (Button) findViewById(R.id.bt1);
		Button combo_bt2 = (Button) findViewById(R.id.bt2);
		Button combo_bt3 = (Button) findViewById(R.id.bt3);
		Button combo_bt4 = (Button) findViewById(R.id.bt4);
		Button combo_bt5 = (Button) findViewById(R.id.bt5);
		Button combo_bt6 = (Button) findViewById(R.id.bt6);
		Button open_bt = (Button) findViewById(R.id.btn_open);

		combo_bt1.setOnClickListener(this);
		combo_bt2.setOnClickListener(this);
		combo_bt3.setOnClickListener(this);
		combo_bt4.setOnClickListener(this);
		combo_bt5.setOnClickListener(this);
		combo_bt6.setOnClickListener(this);
		open_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The cases differ only in the combo passed to show: 5, 10, 20, 30, 50 and 100.
		case R.id.bt1:
			if (!CommUitl.isfirstNet) {
				show(5);
			} else {
				Toast.makeText(this, WifiTextUtil.wifi_combo_already,
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.bt2:
			if (!CommUitl.isfirstNet) {
				show(10);
			} else {
				Toast.makeText(this, WifiTextUtil.wifi_combo_already,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt3:
			if (!CommUitl.isfirstNet) {
				show(20);
			} else {
				Toast.makeText(this, WifiTextUtil.wifi_combo_already,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt4:
			if (!CommUitl.isfirstNet) {
				show(30);
			} else {
				Toast.makeText(this, WifiTextUtil.wifi_combo_already,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt5:
			if (!CommUitl.isfirstNet) {
				show(50);
			} else {
				Toast.makeText(this, WifiTextUtil.wifi_combo_already,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt6:
			if (!CommUitl.isfirstNet) {
				show(100);
			} else {
				Toast.makeText(this, WifiTextUtil.wifi_combo_already,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_open:
			// This path sends its SMS without changing isfirstNet, so it can be repeated.
			new AlertDialog.Builder(context)
					.setTitle("开通WLAN")
					.setMessage(R.string.text_open_wlan)
					.setNegativeButton("取消", null)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									SmsManager smsManager = SmsManager
											.getDefault();
									// Null sent and delivery intents mean the outcome of the send
									// is not reported back.
									smsManager.sendTextMessage("10086", null,
											"KTWLAN", null, null);

								}
							}).create().show();
			break;
		}
	}

	/**
	 * combo is final so the positive listener can read it; for combo 20 the message body becomes
	 * ktwlan20.
	 */
	private void show(final int combo) {
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(WifiTextUtil.wifi_combo_hint)
				.setMessage(
						WifiTextUtil.wifi_combo_chose + combo
								+ WifiTextUtil.wifi_combo_sure)
				.setNegativeButton(WifiTextUtil.wifi_combo_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton(WifiTextUtil.wifi_combo_ensure,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								SmsManager smsManager = SmsManager.getDefault();
								// The SMS goes out first, and the flags below are set whether or
								// not it is delivered, since no result is observed.
								smsManager.sendTextMessage("10086", null,
										"ktwlan" + combo, null, null);
								// The button cases above read isfirstNet. As a static field it
								// lasts only while the process lives, since nothing here stores
								// it.
								CommUitl.isfirstNet = true;
								CommUitl.combo = combo;
								dialog.dismiss();
								SysApplication.isFlag = 111;
							}
						}).create();
		alertDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Back opens the shared exit dialog rather than finishing the screen.
		DialogUtil.getInstance().showExitDialog(context);
	}
}
