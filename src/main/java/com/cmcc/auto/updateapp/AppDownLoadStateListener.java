/*
 * Callback contract for an APK download: progress as total size, current size and percentage, an
 * error code taken from the constants declared here, and a finish call whose Context is used to
 * begin installation.
 */
package com.cmcc.auto.updateapp;

import android.content.Context;

public interface AppDownLoadStateListener {
	/**
	 * 
	 * @param totalSize
	 * @param currentSize
	 * @param currentPer
	 * @desc 用作输出app 下载状态信息
	 * 
	 */
	public void listenAppDownLoadState(int totalSize, int currentSize,
			int currentPer);

	/**
	 * 
	 * @param erroCode
	 * @desc 下载出错时的错误码
	 * 
	 */
	public void listenAppDownLoadErro(int erroCode);

	/**
	 * 
	 * @param context
	 * @desc 下载完毕后开始操作安装过程
	 * 
	 */
	public void downLoadIsfinish(Context context);

	public static int CODE_CANCEL_DOWNLOAD = 0;
	
	public static int CODE_ERRO_DOWNLOAD = 1;
	
	public static int CODE_NETERRO_DOWNLOAD = 2;
	
	public static int CODE_CHECKSDCARD_DOWNLOAD = 4;
}
