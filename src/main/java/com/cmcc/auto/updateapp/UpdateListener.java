/*
 * Callback that receives the AppUpdateInfo fetched by a version check, together with a Context.
 */
package com.cmcc.auto.updateapp;

import android.content.Context;

public interface UpdateListener {
	/**
	 * 
	 * @param context
	 * @desc 从服务器获取到最新版本信息后回调
	 */
	public void updateApp(Context context,AppUpdateInfo result);
}
