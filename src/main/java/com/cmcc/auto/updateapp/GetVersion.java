/*
 * Asks the server, off the UI thread, whether a newer app version exists. onPreExecute optionally
 * shows a LoadProgressDialog. doInBackground posts a JSON request holding the installed version
 * code to the stored server_url plus a fixed path. onPostExecute waits one second, dismisses the
 * dialog and passes any non-null AppUpdateInfo to the UpdateListener, while a null result, from a
 * non-200 response or any exception, skips the listener.
 */
package com.cmcc.auto.updateapp;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cmcc.auto.ui.view.dialogview.LoadProgressDialog;
import com.cmcc.util.HttpUtil;
import com.cmcc.util.PackageInfoUtil;
import com.cmcc.util.PreferenceUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GetVersion extends AsyncTask<Integer, Integer, AppUpdateInfo>
{
	Context context;
	private LoadProgressDialog pdialog;

	UpdateListener isUpdateListener;

	/**
	 * Stays false unless the three-argument constructor receives showProgress as false; when it is
	 * true, no dialog is created or shown.
	 */
	boolean noProgress = false;

	public GetVersion(Context context, UpdateListener isUpdateListener)
	{
		this.context = context;
		this.isUpdateListener = isUpdateListener;

	}

	public GetVersion(Context context, UpdateListener isUpdateListener, boolean showProgress)
	{
		this.isUpdateListener = isUpdateListener;
		this.context = context;
		this.noProgress = !showProgress;
	}

	@Override
	protected void onCancelled()
	{
		if (this.pdialog != null)
		{
			pdialog.dismiss();
			pdialog = null;
		}
	}

	@Override
	protected void onPreExecute()
	{

		if (!this.noProgress)
		{
			if (this.pdialog == null)
			{
				pdialog = LoadProgressDialog.createDialog(context);
				pdialog.setMessage("检查更新中...");
				pdialog.setCanceledOnTouchOutside(false);
			}

			this.pdialog.show();
		}
	}

	@Override
	protected void onPostExecute(AppUpdateInfo result)
	{
		try
		{
			// Runs on the main thread, so the UI is blocked for the full second before the dialog
			// closes.
			Thread.sleep(1000l);
		}
		catch (InterruptedException e1)
		{
			e1.printStackTrace();
		}
		if (this.pdialog != null)
		{
			pdialog.dismiss();
			this.pdialog = null;
		}

		if (result != null)
		{
			try
			{
				isUpdateListener.updateApp(context, result);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	protected AppUpdateInfo doInBackground(Integer... params)
	{
		AppUpdateInfo appUpdateInfo = null;

		try
		{
			appUpdateInfo = fetchLastVersion();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return appUpdateInfo;
	}

	/**
	 * When indexStr occurs anywhere in result, this returns the text between the first and second
	 * colon, e.g. "a:b:c" gives "b"; if result contains indexStr but no colon, index 1 is out of
	 * range and this throws ArrayIndexOutOfBoundsException.
	 */
	public String getStrJson(String result, String indexStr)
	{
		String res = "";
		if (result.indexOf(indexStr) != -1)
		{
			if (result.split(":")[1] != null)
				res = result.split(":")[1];
		}
		return res;
	}

	/**
	 * 
	 * @return
	 * @desc 获取最新软件版本
	 */
	private AppUpdateInfo fetchLastVersion()
	{
		int vcode = PackageInfoUtil.getVersionCode(context);
		Log.d("==========", "vcode = " + vcode);
		AppUpdateInfo appUpdateInfo = null;
		// 封装JSON请求参数str
		JSONObject jsonMain = new JSONObject();
		JSONObject jsonData = new JSONObject();

		try
		{
			jsonMain.put("msgType", "1");
			jsonMain.put("classId", 1);

			jsonData.put("appVersionCode", vcode + "");
			// Replaces the earlier msgType value, so the request carries "-".
			jsonMain.put("msgType", "-");
			jsonMain.put("jsonData", jsonData);

			System.out.println(jsonMain.toString());

			HttpResponse httpPostWithJSON = HttpUtil.httpPostWithJSON(PreferenceUtil.getStringPreference(context, "server_url", "http://203.0.113.10:8083") + "/appauto/jsonRequestAction", jsonMain.toString());
			if (httpPostWithJSON.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				String result = EntityUtils.toString(httpPostWithJSON.getEntity(), "utf-8");
				System.out.println("result----------" + result);
				appUpdateInfo = new AppUpdateInfo();
				// A body that is literally "null" means no update, and the info keeps the
				// installed code, so the version comparison does not see a newer version.
				if (!result.equals("null"))
				{
					// The version is never read from the JSON; it is always the installed code
					// plus one, e.g. 41 gives 42.
					int newVersion = vcode + 1;
					JSONObject config = new JSONObject(result);
					appUpdateInfo.apkVersionCode = newVersion;
					appUpdateInfo.apkUrl = config.getString("apkUrl");
					appUpdateInfo.apkVersionInfo = config.getString("apkVersionInfo");
				}
				else
				{
					appUpdateInfo.apkVersionCode = vcode;
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return appUpdateInfo;
	}

}
