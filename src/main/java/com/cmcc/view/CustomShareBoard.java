/*
 * Full-screen popup offering share buttons for five social platforms plus a close button. A click
 * maps the button id to a SHARE_MEDIA value and hands it to the Umeng social service. When the
 * service reports code 200, a ShareCount task posts a JSON record of the share to the server named
 * by the server_url preference and reads back the user's share count, which selects a progress
 * toast. The popup is dismissed after each completed share attempt, whether it succeeded or not.
 */
package com.cmcc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.cmcc.util.CommUitl;
import com.cmcc.util.HttpUtil;
import com.cmcc.util.PreferenceUtil;
import com.cmcc.wifitest.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

	private static final String TAG = "CustomShareBoard";
	private Activity mActivity;
	private UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share");
	
	public CustomShareBoard(Activity activity) {
		super(activity);
		this.mActivity = activity;
		initView(activity);
	}
	
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.custom_board, null);
		view.findViewById(R.id.wechat).setOnClickListener(this);
		view.findViewById(R.id.wechat_circle).setOnClickListener(this);
		view.findViewById(R.id.qq).setOnClickListener(this);
		view.findViewById(R.id.qzone).setOnClickListener(this);
		view.findViewById(R.id.weibo).setOnClickListener(this);
		view.findViewById(R.id.btn_close).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A background is set together with setOutsideTouchable so that touches outside the
        // content can dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wechat:
			performShare(SHARE_MEDIA.WEIXIN);
			break;
			
		case R.id.wechat_circle:
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
			
		case R.id.qq:
			performShare(SHARE_MEDIA.QQ);
			break;
			
		case R.id.qzone:
			performShare(SHARE_MEDIA.QZONE);
			break;
			
		case R.id.weibo:
			performShare(SHARE_MEDIA.SINA);
			break;
			
		case R.id.btn_close:
			dismiss();
			break;
		}
	}
	
	private void performShare(SHARE_MEDIA platform) {  
		mController.postShare(mActivity, platform, new SocializeListeners.SnsPostListener() {  
			  
			@Override  
			public void onStart() {
				Log.d(TAG, "share onStart");
			}  
        
			@Override  
			public void onComplete(SHARE_MEDIA platform, int eCode,  SocializeEntity entity) {  
				Log.d(TAG, "eCode" + eCode);
				// Only code 200 counts as a successful share; any other code is just logged.
				if (eCode == 200) {  
					new ShareCount(platform.toString()).execute();
		        } else {  
		        	Log.d(TAG, "share failure");
		        }
				dismiss();
			}  
		});
	}
	
	private class ShareCount extends AsyncTask<Void, Void, Integer> {
		private String platform = "";
		
		private ShareCount(String platform) {
			this.platform = platform;
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			CommUitl phoneInfosUtils = CommUitl.getPhoneInfosUtils(mActivity);
			// The server base comes from the server_url preference, with a built-in fallback, and
			// the fixed request path is appended to it.
			String url = PreferenceUtil.getStringPreference(mActivity, "server_url", "http://203.0.113.10:8083") + "/cmccauto/jsonRequestAction";
			JSONObject jsonMain = new JSONObject();
			JSONObject jsonData = new JSONObject();
			try {
				// Request body: {msgType:"1", classId:3, jsonData:{operTime, phoneImsi,
				// phoneNumber, sharePlatform}}; phoneNumber is the stored username preference,
				// empty if none is stored.
				jsonMain.put("msgType", "1");
				jsonMain.put("classId", 3);
				Date now = new Date(System.currentTimeMillis());
				jsonData.put("operTime", now);
				jsonData.put("phoneImsi", phoneInfosUtils.IMSI);
				jsonData.put("phoneNumber", PreferenceUtil.getStringPreference(mActivity, "username", ""));
				jsonData.put("sharePlatform", platform);
				jsonMain.put("jsonData", jsonData);
				Log.d(TAG, "jsonMain = " + jsonMain.toString());
				HttpResponse httpResponse = HttpUtil.httpPostWithJSON(url,
						jsonMain.toString());
				// Non-200 responses, a body of the literal text null, and any thrown exception all
				// fall through to return 0, which shows no toast.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity httpEntity = httpResponse.getEntity();
					String result = EntityUtils.toString(httpEntity);
					Log.d(TAG, "share count result = " + result);
					if (!result.equals("null")) {
						JSONObject jsonStr = new JSONObject(result);
						// The result and code values are discarded, but getInt throws
						// JSONException if either is missing or not numeric, so both must be
						// present for share_count to be read.
						jsonStr.getInt("result");
						jsonStr.getInt("code");
						return jsonStr.getInt("share_count");
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// share_count 1 and 2 tell the user how many more shares (2 or 1) earn the share gift,
			// and 3 confirms joining the share event; 0 and any other value show nothing.
			switch (result) {
			case 1:
				Toast.makeText(mActivity, "再分享2次即可获得分享礼包", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(mActivity, "再分享1次即可获得分享礼包", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(mActivity, "您已成功参与分享有礼活动", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
}
