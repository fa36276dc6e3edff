/*
 * Application subclass that stores itself in a static field during onCreate and attaches the
 * CollectErrorLog crash collector there. It keeps a list of activities that callers register, so
 * exit() can finish them all before ending the process, and it requests garbage collection on low
 * memory.
 */
package com.cmcc;

import android.app.Activity;
import android.app.Application;

import com.cmcc.collectError.CollectErrorLog;

import java.util.LinkedList;
import java.util.List;

/**
 * app程序入口
 * 挂载未捕获异常监听器CollectErrorLog
 * hosting CollectErrorLog
 *
 */

public class SysApplication extends Application
{
	public static int isFlag=111;

	private List<Activity> mList = new LinkedList<Activity>();

	private static SysApplication instance;

	// 获取在onCreate中保存的SysApplication实例
	public static synchronized SysApplication getInstance()
	{
		// Null until onCreate has run.
		return instance;
	}

	public void addActivity(Activity activity)
	{
		mList.add(activity);
	}

	public void exit()
	{
		try
		{
			for (Activity activity : mList)
			{
				if (activity != null)
					activity.finish();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs even when finishing an activity throws, so exit() always ends the process.
			System.exit(0);
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance=this;
		//挂载日志采集器
		initErrorHandler();
	}

	/**
	 * 初始化crash错误信息采集器
	 */
	private void initErrorHandler() {
		CollectErrorLog errorLog=CollectErrorLog.getInstance();
		errorLog.init(this);
	}

   // 低内存时回收内存的一些操作
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
}
