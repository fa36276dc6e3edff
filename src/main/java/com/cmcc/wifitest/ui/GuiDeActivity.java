/*
 * A title-less activity that registers with SysApplication and waits for its enter button, which
 * opens the home screen.
 */
package com.cmcc.wifitest.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.cmcc.SysApplication;
import com.cmcc.wifitest.R;

/**
 * 引导页：看完后进入主页
 */
public class GuiDeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		SysApplication.getInstance().addActivity(this);
		findViewById(R.id.guide_enter).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuiDeActivity.this, HomeActivity.class);
				// CLEAR_TOP together with finish leaves the home screen on top and removes the
				// guide, so Back does not return to it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}
}
