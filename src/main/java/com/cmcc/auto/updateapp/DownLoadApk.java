/*
 * Downloads the new APK off the UI thread. onPreExecute shows a DownLoadProgressDialog, and
 * doInBackground hands the context, update info and an inner listener to SetUtil.downLoadApk.
 * onPostExecute dismisses the dialog and shows a failure toast when the result is false. Progress
 * is posted to the caller's Handler with the percentage in arg1 and the dialog in obj, so the UI
 * is updated on that Handler's thread. On finish the listener dismisses the dialog and starts
 * installation, and cancelling sets UpdateManager.isCancelUpdate.
 */
package com.cmcc.auto.updateapp;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cmcc.auto.ui.view.dialogview.DownLoadProgressDialog;
import com.cmcc.util.SetUtil;

public class DownLoadApk extends AsyncTask<Integer, Integer, Boolean>
{
	private DownLoadProgressDialog pdialog;

	Context context;

	AppUpdateInfo appUpdateInfo;

	Handler refreshUiHandler;

	AppDownLoadStateListener appDownLoadStateListener=new AppDownLoadStateListener()
	{
		
		@Override
		public void listenAppDownLoadState(int totalSize, int currentSize, int currentPer)
		{
			Message message = new Message();
			message.arg1= currentPer;
			message.obj = pdialog;
			refreshUiHandler.sendMessage(message);
			
		}
		
		@Override
		public void listenAppDownLoadErro(int erroCode)
		{
		}
		
		@Override
		public void downLoadIsfinish(Context context)
		{
			if (pdialog != null)
			{
				pdialog.dismiss();
				pdialog = null;
			}

			// 安装程序
			SetUtil.installNewVersion(context);
		}
	};
	
	public DownLoadApk(Context context, AppUpdateInfo appUpdateInfo, Handler refreshUiHandler)
	{
		this.context = context;
		this.appUpdateInfo = appUpdateInfo;
		this.refreshUiHandler = refreshUiHandler;
	}

	@Override
	protected void onPreExecute()
	{
		if (this.pdialog == null)
		{
			pdialog = DownLoadProgressDialog.createDialog(context);
			pdialog.setMessage("下载中...");
			pdialog.setCanceledOnTouchOutside(false);
		}

		pdialog.show();
	}

	@Override
	protected void onCancelled()
	{
		UpdateManager.isCancelUpdate = true;
		if (this.pdialog != null)
		{
			pdialog.dismiss();
			pdialog = null;
		}
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		if (!result)
		{
			if (pdialog != null)
			{
				pdialog.dismiss();
				pdialog = null;
			}
			Toast.makeText(context, "更新失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Boolean doInBackground(Integer... params)
	{
		// Any exception counts as failure: the result stays false, which makes onPostExecute
		// dismiss the dialog and show the failure toast.
		boolean downStatus = false;

		try
		{

			downStatus = SetUtil.downLoadApk(context, appUpdateInfo,appDownLoadStateListener);
		}
		catch (Exception e)
		{
			if (e != null)
				e.printStackTrace();
		}

		return downStatus;
	}
}
