/*
 * About screen that shows the app name and version, with rows for the guide, the legal page and a
 * manual update check. An update check also starts by itself after creation through a message
 * posted to autoHandler, while the update row posts to handHandler. Both create an UpdateManager
 * that reports back through updataAppHandler, which either installs the new version or passes
 * download progress to a dialog.
 */
package com.cmcc.wifitest.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.SysApplication;
import com.cmcc.auto.ui.view.dialogview.DownLoadProgressDialog;
import com.cmcc.auto.updateapp.UpdateManager;
import com.cmcc.util.PackageInfoUtil;
import com.cmcc.util.SetUtil;
import com.cmcc.view.DialogUtil;
import com.cmcc.wifitest.R;

public class WifiAboutMore extends Activity implements OnClickListener {
	private LinearLayout mLegal, mWelcom;
	private LinearLayout mUpdate;
	private TextView mNewVersion;
	private Context context;
	private static final String TAG = "WifiAboutMore";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_more);
		SysApplication.getInstance().addActivity(this);
		context = this;
		mWelcom = (LinearLayout) findViewById(R.id.set_welcome);
		mWelcom.setOnClickListener(this);

		mLegal = (LinearLayout) findViewById(R.id.set_bto_fw);
		mLegal.setOnClickListener(this);

		mUpdate = (LinearLayout) findViewById(R.id.set_update);
		mUpdate.setOnClickListener(this);

		mNewVersion = (TextView) findViewById(R.id.text_new_version);

		// 当前软件版本号
		TextView tv_appName = (TextView) findViewById(R.id.app_name);
		tv_appName.setText(PackageInfoUtil.getAppName(this));

		TextView tv_appVer = (TextView) findViewById(R.id.app_version);
		tv_appVer.setText("V" + PackageInfoUtil.getVersionName(this));

		// 发送消息 启动自动更新
		autoHandler.sendEmptyMessage(0);
	}

	/**
	 * 自动检查更新
	 */
	Handler autoHandler = new Handler() {
		// sendEmptyMessage in onCreate only queues this, so the check runs on the main thread
		// after onCreate returns.
		public void handleMessage(Message msg) {
			Log.d(TAG, "auto check version update...");
			UpdateManager mUpdata = new UpdateManager(updataAppHandler);
			// Unlike the manual check, this overload also receives the version TextView.
			mUpdata.CheckUpdate(context, mUpdata, mNewVersion, false);

		}
	};

	Handler handHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.d(TAG, "hand check version update...");
			UpdateManager mUpdata = new UpdateManager(updataAppHandler);
			// The manual check uses the overload without the version TextView.
			mUpdata.CheckUpdate(context, mUpdata, false);

		}
	};

	@SuppressLint("HandlerLeak")
	Handler updataAppHandler = new Handler() {
		public void handleMessage(Message msg) {
			// what 100 triggers installation. Any other message must carry a
			// DownLoadProgressDialog in obj and the state in arg1, or the cast below fails.
			if (msg.what == 100) {
				// 安装新版本
				SetUtil.installNewVersion(context);
			} else {
				((DownLoadProgressDialog) msg.obj).setDownLoadState(msg.arg1);
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent intentBt;
		switch (v.getId()) {
		case R.id.set_update:
			handHandler.sendEmptyMessage(0);
			break;
		case R.id.set_welcome:
			// Opens the guide screen again without finishing this one.
			Intent intent1 = new Intent(this, GuiDeActivity.class);
			startActivity(intent1);
			break;
		case R.id.set_bto_fw:
			intentBt = new Intent(this, WifiFw.class);
			startActivity(intentBt);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		DialogUtil.getInstance().showExitDialog(context);
	}
}
