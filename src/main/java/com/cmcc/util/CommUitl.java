/*
 * Takes a one-off snapshot of phone identifiers and build properties into a new instance, and
 * holds two app-wide statics that AppTestBase resets before each test. IMSI and IMEI go through
 * read, so a refused query becomes "" instead of aborting the whole snapshot. The other fields
 * come straight from Build, a system property and the current Wi-Fi connection.
 */
package com.cmcc.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.concurrent.Callable;

/**
 * 手机信息（随连接记录上传），以及套餐的开通状态
 */
public class CommUitl {

	/** 是否已经开通过套餐 */
	public static boolean isfirstNet = false;
	/** 开通的套餐（元） */
	public static int combo = 0;

	public String IMSI;
	public String IMEI;
	public String IP;
	public String BASEBAND;
	public String FAC_VER;
	public String KERNEL;
	public String MANUFACTURE;
	public String TYPECODE;

	public static String getPhoneModel() {
		return GetMac.getPhoneModel();
	}

	public static CommUitl getPhoneInfosUtils(Context context) {
		final TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		final WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		CommUitl info = new CommUitl();
		info.IMSI = read(new Callable<String>() {
			public String call() {
				return telephonyManager.getSubscriberId();
			}
		});
		info.IMEI = read(new Callable<String>() {
			public String call() {
				return telephonyManager.getDeviceId();
			}
		});
		int ip = wifiManager.getConnectionInfo().getIpAddress();
		// getIpAddress packs the IPv4 address with the first octet in the low byte, so the bytes
		// are read lowest first: 0x0100A8C0 becomes 192.168.0.1. The & 0xff masks remove the sign
		// bits that >> copies in, and with no address the text is 0.0.0.0.
		info.IP = (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "."
				+ (ip >> 24 & 0xff);
		info.BASEBAND = Build.getRadioVersion();
		info.FAC_VER = Build.DISPLAY;
		info.KERNEL = System.getProperty("os.version");
		info.MANUFACTURE = Build.MANUFACTURER;
		info.TYPECODE = Build.DEVICE;
		return info;
	}

	/**
	 * 系统拒绝读取（无权限等）时返回""，不影响整条记录
	 */
	private static String read(Callable<String> value) {
		try {
			String result = value.call();
			return result == null ? "" : result;
		} catch (Exception e) {
			return "";
		}
	}
}
