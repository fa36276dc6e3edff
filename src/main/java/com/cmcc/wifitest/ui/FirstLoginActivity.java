/*
 * Splash screen that shows the app name and version, uploads locally stored connection records in
 * a background thread, and moves on after three seconds. A stored preference flag picks the
 * destination: it is read before being set to true, so the very first launch opens the guide
 * screen and every later launch opens the home screen. The upload thread and the delayed
 * navigation message run independently, and leaving the screen cancels only the navigation.
 */
package com.cmcc.wifitest.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.cmcc.SysApplication;
import com.cmcc.db.WifiContentDb;
import com.cmcc.model.WifiCmccAutoBean;
import com.cmcc.util.HttpUtil;
import com.cmcc.util.PackageInfoUtil;
import com.cmcc.util.PreferenceUtil;
import com.cmcc.wifitest.R;

import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstLoginActivity extends Activity {

	private boolean first;
	private SharedPreferences sharedPreferences;
	private Context context;
	private static final String TAG = "FirstLoginActivity";
	private WifiContentDb wifiContentDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.firstlogin);
		context = this;
		// context must be assigned before this call because initView reads it for the version
		// label.
		initView();
		// 程序启动的时候读取数据库中是否有未上传的记录
		sharedPreferences = getSharedPreferences("fisrtlogin", MODE_PRIVATE);
		// Read before the write below; the default false means no flag has been stored yet, so
		// only the first launch sees false.
		first = sharedPreferences.getBoolean("first", false);
		SharedPreferences.Editor settings = sharedPreferences.edit();
		settings.putBoolean("first", true);
		settings.commit();

		// Must be assigned before the upload thread starts, since the runnable reads this field
		// when it runs.
		wifiContentDb = WifiContentDb.getInstance(this);
		Log.d(TAG, "onCreate");
		new Thread(runnable).start();
		// This is the what-0 message that onDestroy removes, so leaving within the three seconds
		// stops the navigation.
		startMainActivity.sendEmptyMessageDelayed(0, 3 * 1000);
	}

	// 跳转到引导页
	private void goToGuide() {
		Intent intent = new Intent(this, GuiDeActivity.class);
		startActivity(intent);
		finish();
	}

	private void initView() {
		TextView tv_version = (TextView) findViewById(R.id.version);
		tv_version.setText(PackageInfoUtil.getAppName(context) + " V"
				+ PackageInfoUtil.getVersionName(context));

	}

	/**
	 * 上传数据到服务器
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "start upload data");
			// Each record is posted separately, and a record is deleted only after a 200 response.
			// With three stored records where two succeed, one stays in the database for the next
			// run of this screen. Any exception on one record is only printed, and the loop goes
			// on with the next.
			List<WifiCmccAutoBean> wifiList = wifiContentDb.getDate();
			if (wifiList.size() > 0) {
				for (int i = 0; i < wifiList.size(); i++) {
					JSONObject jsonMain = new JSONObject();
					JSONObject jsonData = new JSONObject();
					try {
						// The envelope fields are the same for every record; the record's own
						// fields go in the nested jsonData object.
						jsonMain.put("msgType", "1");
						jsonMain.put("classId", 1);
						// Several device fields are always sent as empty strings rather than read
						// from the record.
						jsonData.put("capabilities", "");
						jsonData.put("combo", wifiList.get(i).getCombo());
						jsonData.put("mac", wifiList.get(i).getMac());
						jsonData.put("modeType", wifiList.get(i).getModeType());
						jsonData.put("host_mac", wifiList.get(i).getHost_mac());
						jsonData.put("phone_level", wifiList.get(i)
								.getPhone_level());
						jsonData.put("phoneMode", wifiList.get(i).getPhoneMode());
						jsonData.put("phoneNumber", wifiList.get(i)
								.getPhoneNumber());
						jsonData.put("version_os", wifiList.get(i)
								.getVersion_os());
						jsonData.put("phone_imsi", wifiList.get(i)
								.getPhone_imsi());
						jsonData.put("phone_imei", wifiList.get(i)
								.getPhone_imei());
						jsonData.put("phone_ip", wifiList.get(i).getPhone_ip());
						jsonData.put("phone_baseband", "");
						jsonData.put("phone_facver", "");
						jsonData.put("phone_kernel", "");
						jsonData.put("phone_manufacture", "");
						jsonData.put("phone_typecode", "");
						jsonData.put("conn_time", wifiList.get(i).getConn_time());
						jsonData.put("versionName", wifiList.get(i)
								.getVersionName());
						jsonData.put("reset_time", wifiList.get(i)
								.getReset_time());
						jsonData.put("conn_flag", wifiList.get(i).getConn_flag());
						jsonData.put("oper_time",
								new Date(wifiList.get(i)
										.getOper_time()));
						jsonMain.put("jsonData", jsonData);
						Log.d(TAG, "jsonMain = " + jsonMain.toString());

					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {

						// The server base comes from the server_url preference, with a built-in
						// default when it is unset, and the request path is appended to it.
						HttpResponse httpResponse = HttpUtil.httpPostWithJSON(
								PreferenceUtil.getStringPreference(context, "server_url", "http://203.0.113.10:8083") + "/cmccauto/jsonRequestAction",
								jsonMain.toString());
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							HttpEntity entity = httpResponse.getEntity();
							String json = EntityUtils.toString(entity);
							Log.d(TAG, "result = " + json);
							// Deleting by the record's id only on success keeps failed uploads
							// stored for a later attempt.
							wifiContentDb.deleteInfo(wifiList.get(i).getId());
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
	};

	/**
	 * Activity跳转
	 */
	boolean goToMain = false;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there; onCreate has set
	 * first before the three-second delay ends.
	 */
	Handler startMainActivity = new Handler() {
		public void handleMessage(Message message) {
			if (first) {
				goToMain();
			} else {
				goToGuide();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 离开启动页后不再跳转
		startMainActivity.removeMessages(0);
		super.onDestroy();
	}

	private void goToMain() {
		goToMain = true;
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}

}
