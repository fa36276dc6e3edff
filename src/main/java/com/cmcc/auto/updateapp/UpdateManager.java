/*
 * Starts a GetVersion check and, as an UpdateListener itself, decides what to do with the answer.
 * It compares the server version code with the first element of SetUtil.getLocalVersion. When the
 * server's code is higher, it shows an install prompt, or writes a notice into the TextView if one
 * was supplied. The prompt's update button launches DownLoadApk with the Handler given at
 * construction. The textview and showProgress fields set by CheckUpdate are read later in
 * updateApp, so they reflect the most recent call.
 */
package com.cmcc.auto.updateapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.util.SetUtil;
import com.cmcc.wifitest.R;

public class UpdateManager implements UpdateListener
{
	private TextView textview = null;

	Handler refreshUiHandler;

	public UpdateManager(Handler refreshUiHandler)
	{
		this.refreshUiHandler = refreshUiHandler;
	}

	private boolean showProgress = true;

	public static boolean isCancelUpdate = false;

	/**
	 * updateApp here only runs when the caller passes this object as the listener.
	 */
	public void CheckUpdate(Context context, UpdateListener isUpdateListener)
	{
		GetVersion getVersion = new GetVersion(context, isUpdateListener);
		getVersion.execute(0);
	}

	public void CheckUpdate(Context context, UpdateListener isUpdateListener, TextView textView, boolean showProgress)
	{
		this.textview = textView;
		this.showProgress = showProgress;
		GetVersion getVersion = new GetVersion(context, isUpdateListener, showProgress);

		getVersion.execute(0);

	}

	public void CheckUpdate(Context context, UpdateListener isUpdateListener, boolean showProgress)
	{

		this.showProgress = showProgress;
		GetVersion getVersion = new GetVersion(context, isUpdateListener, showProgress);

		getVersion.execute(0);

	}

	@Override
	public void updateApp(Context context, AppUpdateInfo result)
	{
		try
		{
			// A non-numeric local version throws NumberFormatException, which is caught, so
			// nothing is shown.
			int localVersionCode = Integer.parseInt(SetUtil.getLocalVersion(context)[0]);
			int serverVersionCode =  result.apkVersionCode ;
			System.out.println("serverVersionCode:"+serverVersionCode);
			System.out.println("localVersionCode:"+localVersionCode);
			if(serverVersionCode > localVersionCode)
			{
				if (this.textview == null)
				openIsUpdateVerionNoService(context, result);
				else
				{
					textview.setText("有新版本");
				}
			}
			else
			{
				// The "already latest" toast appears only when progress is shown, so silent checks
				// say nothing.
				if (showProgress)
					Toast.makeText(context, "已经是最新版本!", Toast.LENGTH_SHORT).show();
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Descrabe 提示用户启动新版本是否安装
	 */
	private void openIsUpdateVerionNoService(final Context context, final AppUpdateInfo result)
	{
		// Literal backslash-n sequences in the release notes become real line breaks.
		AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(context.getString(R.string.tishi)).setMessage(result.apkVersionInfo.replace("\\n", "\n"));
        System.out.println("info=====-=-=-=--"+result.apkVersionInfo.replace("\\n", "\n"));
		b.setPositiveButton(context.getString(R.string.cancelUpdate), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
			}
		}).setNeutralButton(context.getString(R.string.updateVersion), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				DownLoadApk apk = new DownLoadApk(context, result, refreshUiHandler);
				apk.execute(0);
				dialog.dismiss();
			}
		}).create();
		b.show();
	}
    
    
}
