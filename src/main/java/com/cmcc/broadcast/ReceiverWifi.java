/*
 * Filters the Wi-Fi scan results delivered to this broadcast receiver down to access points whose
 * SSID matches one of two fixed names, then tells the handler given to the constructor whether any
 * were found. onReceive rebuilds mScanList from the latest scan, and getBestAP later reads that
 * same list, sorts it by signal level and picks the strongest entry. getBestAP therefore depends
 * on onReceive having run first, and it returns null while the list is still unset.
 */
package com.cmcc.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.cmcc.model.WifiCmccAutoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReceiverWifi extends BroadcastReceiver {
	private static String TAG = "ReceiverWifi";
	private WifiManager wifiManager;
	private Handler handler;
	private List<WifiCmccAutoBean> mScanList;
	private boolean firstTime = true;
	private Context context;
	/**
	 * Message codes sent to the handler: NO_CMCC when a scan matched nothing, SCAN_RESULT when at
	 * least one access point matched, WEAK_LEVEL from getBestAP when even the strongest match is
	 * too weak.
	 */
	public static final int NO_CMCC = 0x0;
	public static final int SCAN_RESULT = 0x1;
	public static final int WEAK_LEVEL = 0x2;

	public ReceiverWifi(Context context, WifiManager wifiManager,
			Handler detHandler) {
		this.context = context;
		this.wifiManager = wifiManager;
		this.handler = detHandler;
	}

	/**
	 * Accepts both the bare name and the double-quoted form that Android uses for configured
	 * SSIDs; a null SSID yields false.
	 */
	public static boolean isCMCC(String SSID) {
		return SSID != null
				&& (SSID.equals("CMCC") || SSID.equals("\"CMCC\""));
	}

	public static boolean isCMCCAUTO(String SSID) {
		return SSID != null
				&& (SSID.equals("CMCC-AUTO") || SSID.equals("\"CMCC-AUTO\""));
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
			Log.d(TAG, "start scan wifi");
			List<ScanResult> wifiList = wifiManager.getScanResults();
			if (wifiList != null) {
				Log.d(TAG, "finish scan wifi");
				// A new list replaces the old one on every broadcast, so getBestAP only ever sees
				// the most recent scan.
				mScanList = new ArrayList<WifiCmccAutoBean>();
				for (ScanResult scan : wifiList) {
					// An isCMCC match is kept only if its capabilities string contains "EAP",
					// whereas an isCMCCAUTO match is kept whatever its capabilities.
					if (isCMCC(scan.SSID)&&scan.capabilities.indexOf("EAP")!=-1) {
						Log.d(TAG, "scan ssid = " + scan.SSID + " bssid = "
								+ scan.BSSID + " level = " + scan.level
								+ " capabilities = " + scan.capabilities);
						WifiCmccAutoBean info=new WifiCmccAutoBean();
						// The level is stored as a decimal string, e.g. -70 becomes "-70", and
						// getBestAP parses it back to an int.
						info.setPhone_level(String.valueOf(scan.level));
						info.setBSSID(scan.BSSID);
						info.setSSID(scan.SSID);
						info.setCapabilities(scan.capabilities);
						mScanList.add(info);
					} else if (isCMCCAUTO(scan.SSID)) {
						Log.d(TAG, "scan ssid = " + scan.SSID + " bssid = "
								+ scan.BSSID + " level = " + scan.level
								+ " capabilities = " + scan.capabilities);
						WifiCmccAutoBean info=new WifiCmccAutoBean();
						info.setPhone_level(String.valueOf(scan.level));
						info.setBSSID(scan.BSSID);
						info.setSSID(scan.SSID);
						info.setCapabilities(scan.capabilities);
						mScanList.add(info);
					}
				}
				if (mScanList == null || mScanList.size() == 0) {
					handler.sendEmptyMessage(NO_CMCC);
				} else {
					handler.sendEmptyMessage(SCAN_RESULT);
				}
			} else {
				Log.d(TAG, "wifi list is null");
			}
	}

	public WifiCmccAutoBean getBestAP() {
		Log.d(TAG, "start parseBestAP");
		WifiCmccAutoBean bestAP = null;
		if (mScanList == null) {
			bestAP = null;
		} else {
			try {
				// strongest signal first
				Collections.sort(mScanList, new Comparator<WifiCmccAutoBean>() {

					@Override
					public int compare(WifiCmccAutoBean lhs,
							WifiCmccAutoBean rhs) {
						// Subtracting lhs from rhs gives a descending order: with lhs at -80 and
						// rhs at -60 the result is 20, so -80 sorts after -60.
						return Integer.valueOf(rhs.getPhone_level()) - Integer.valueOf(lhs.getPhone_level());
					}
				});
				Log.d(TAG, "best ssid = " + mScanList.get(0).getSSID()
						+ ", bssid = " + mScanList.get(0).getBSSID()
						+ ", level = " + mScanList.get(0).getPhone_level());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The cut-off is -85: a best level of -85 or lower sends WEAK_LEVEL and returns null,
			// while -84 is returned.
			if (Integer.parseInt(mScanList.get(0).getPhone_level()) <= -85) {
				handler.sendEmptyMessage(WEAK_LEVEL);
				bestAP = null;
			} else {
				bestAP = mScanList.get(0);
			}
		}
		return bestAP;
	}
}
