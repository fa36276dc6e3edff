/*
 * Reads the version code and name from the pair that SetUtil.getLocalVersion returns (code at
 * index 0, name at index 1), and reads the label from the application info.
 */
package com.cmcc.util;

import android.content.Context;

/**
 * 本应用的版本号、版本名与应用名
 */
public class PackageInfoUtil {

	public static int getVersionCode(Context context) {
		return Integer.parseInt(SetUtil.getLocalVersion(context)[0]);
	}

	public static String getVersionName(Context context) {
		return SetUtil.getLocalVersion(context)[1];
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
