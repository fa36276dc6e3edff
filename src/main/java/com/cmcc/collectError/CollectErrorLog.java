/*
 * Installs one shared uncaught-exception handler. When a thread dies, it writes a crash file under
 * the app's internal files directory with the time, version name, device model and stack trace. It
 * then passes the exception on to whichever handler was installed before it. init must run before
 * any crash, because uncaughtException reads the context that init stores.
 */
package com.cmcc.collectError;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.cmcc.util.PackageInfoUtil;

import java.io.File;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 未捕获异常采集器：崩溃信息写入 files/crash 目录下的日志文件，再交给原来的处理器
 */
public class CollectErrorLog implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CollectErrorLog";
	private static CollectErrorLog instance = new CollectErrorLog();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public static CollectErrorLog getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 再次初始化时不把自己当作原来的处理器
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			File dir = new File(context.getFilesDir(), "crash");
			dir.mkdirs();
			long time = System.currentTimeMillis();
			// The millisecond time in the file name gives separate crashes separate files instead
			// of one overwritten log.
			PrintWriter writer = new PrintWriter(new File(dir, "crash-" + time + ".log"), "UTF-8");
			writer.println("time=" + new Date(time));
			writer.println("versionName=" + PackageInfoUtil.getVersionName(context));
			writer.println("model=" + Build.MODEL);
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			Log.e(TAG, "write crash log failed", e);
		}
		// This runs even when writing the file failed, so the earlier handler still receives the
		// exception. If there was no earlier handler, the trace goes only to standard error.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			ex.printStackTrace();
		}
	}
}
