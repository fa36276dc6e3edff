/*
 * Returns the device model and the Android release string directly from Build.
 */
package com.cmcc.util;

import android.os.Build;

/**
 * 手机型号与系统版本
 */
public class GetMac {

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static String getRelease() {
		return Build.VERSION.RELEASE;
	}
}
