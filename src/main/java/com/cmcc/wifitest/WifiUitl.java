/*
 * Wraps the WifiManager fetched once in the constructor, to switch Wi-Fi on or off and read the
 * current connection. The access-point name checks are forwarded to ReceiverWifi so that both
 * places judge SSIDs the same way.
 */
package com.cmcc.wifitest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.cmcc.broadcast.ReceiverWifi;

/**
 * Wi-Fi的开关、连接状态与当前接入点
 */
public class WifiUitl {

	private WifiManager mWifiManager;

	public WifiUitl(Context context) {
		mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * The context is ignored, so this is the same as wifiIsOpen.
	 */
	public boolean isOpen(Context context) {
		return wifiIsOpen();
	}

	public boolean wifiIsOpen() {
		return mWifiManager.isWifiEnabled();
	}

	public void openWifi() {
		mWifiManager.setWifiEnabled(true);
	}

	public void closeWifi() {
		mWifiManager.setWifiEnabled(false);
	}

	public String getLocalMacAddress(Context context) {
		return mWifiManager.getConnectionInfo().getMacAddress();
	}

	/**
	 * Wi-Fi网络是否已连接
	 */
	public boolean isWifiContected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo can return null on devices without Wi-Fi, and that case counts as not
		// connected.
		return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
	}

	public String getSSID() {
		// WifiInfo returns the name in double quotes when it decodes as UTF-8, for example
		// "\"Home\"".
		return mWifiManager.getConnectionInfo().getSSID();
	}

	/**
	 * SSID带引号或不带引号都算，与扫描时的判断相同
	 */
	public static boolean isCMCC(String SSID) {
		return ReceiverWifi.isCMCC(SSID);
	}

	public static boolean isCMCCAUTO(String SSID) {
		return ReceiverWifi.isCMCCAUTO(SSID);
	}
}
