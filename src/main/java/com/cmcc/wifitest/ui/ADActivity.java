/*
 * A title-less activity that registers with SysApplication and loads the URL from the ad_url
 * intent extra into its WebView.
 */
package com.cmcc.wifitest.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.cmcc.SysApplication;
import com.cmcc.wifitest.R;

/**
 * 优惠活动页：显示 ad_url 的网页
 */
public class ADActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ad);
		SysApplication.getInstance().addActivity(this);
		((WebView) findViewById(R.id.ad_web)).loadUrl(getIntent().getStringExtra("ad_url"));
	}
}
