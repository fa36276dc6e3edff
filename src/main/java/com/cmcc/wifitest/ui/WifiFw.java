/*
 * A title-less activity that registers with SysApplication and shows the text of SetUtil.TEXT_FW
 * in a single text view.
 */
package com.cmcc.wifitest.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.cmcc.SysApplication;
import com.cmcc.util.SetUtil;
import com.cmcc.wifitest.R;

/**
 * 软件许可使用协议
 */
public class WifiFw extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wifi_fw);
		SysApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.fw_text)).setText(SetUtil.TEXT_FW);
	}
}
