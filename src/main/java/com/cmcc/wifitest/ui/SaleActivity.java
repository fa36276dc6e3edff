/*
 * Promotion screen with three image buttons; each click opens ADActivity with that button's page
 * address in the ad_url extra. The screen registers with SysApplication and answers back presses
 * with the exit dialog.
 */
package com.cmcc.wifitest.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;

import com.cmcc.SysApplication;
import com.cmcc.view.DialogUtil;
import com.cmcc.wifitest.R;

public class SaleActivity extends Activity implements OnClickListener {
	private Context context;
	private ImageButton btn_ad1, btn_ad2, btn_ad3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sale);
		SysApplication.getInstance().addActivity(this);
		context = this;
		initView();
	}

	private void initView() {
		btn_ad1 = (ImageButton) findViewById(R.id.ad1);
		btn_ad2 = (ImageButton) findViewById(R.id.ad2);
		btn_ad3 = (ImageButton) findViewById(R.id.ad3);
		btn_ad1.setOnClickListener(this);
		btn_ad2.setOnClickListener(this);
		btn_ad3.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Back does not finish the screen; the shared exit dialog handles it.
		DialogUtil.getInstance().showExitDialog(context);
	}

	@Override
	public void onClick(View v) {
		// Only the three ad buttons have this listener, so every click sets one of the addresses
		// below before the activity starts.
		Intent intent = new Intent(context, ADActivity.class);
		switch (v.getId()) {
		case R.id.ad1:
			intent.putExtra("ad_url", "http://m.zuiku.com/a/12488_24943");
			break;
		case R.id.ad2:
			intent.putExtra("ad_url",
					"http://m.zuiku.com/a/12238_22689#rd");
			break;
		case R.id.ad3:
			intent.putExtra(
					"ad_url",
					"http://mp.weixin.qq.com/s?__biz=MjM5MjQ5MDkxNQ==&mid=216998675&idx=2&sn=d9fd8afa8c17766db1392f2950f0284d#rd");
			break;
		}
		startActivity(intent);
	}

}
