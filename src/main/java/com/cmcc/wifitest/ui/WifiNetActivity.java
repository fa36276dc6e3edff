/*
 * Builds one text block from the record and the method label passed in the intent, plus the two
 * timestamps held in SetUtil.
 */
package com.cmcc.wifitest.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.cmcc.SysApplication;
import com.cmcc.model.WifiCmccAutoBean;
import com.cmcc.util.SetUtil;
import com.cmcc.util.WifiTextUtil;
import com.cmcc.wifitest.R;

/**
 * 连接成功页：认证方式、接入点与耗时
 */
public class WifiNetActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wifi_net);
		SysApplication.getInstance().addActivity(this);
		// The intent must carry this record, because its BSSID is read without a check. The
		// elapsed time is divided by 1000 as integers, so a difference of 2900 shows as 2 s.
		WifiCmccAutoBean bean = (WifiCmccAutoBean) getIntent().getSerializableExtra("wifiCmccAutoBean");
		((TextView) findViewById(R.id.net_text)).setText(WifiTextUtil.wifi_main_content + "\n"
				+ getIntent().getStringExtra("wifitest") + "\n" + bean.getBSSID() + "\n"
				+ WifiTextUtil.wifi_main_consuming + (SetUtil.succeed_time - SetUtil.start_bt_time) / 1000 + " s");
	}
}
