/*
 * Builds an 802.1X enterprise Wi-Fi profile that uses PEAP with a user name and password for one
 * scanned access point, then registers it with WifiManager. On API levels below 18 the EAP method,
 * identity and password are written by reflection. They go either through a nested EnterpriseField
 * type's setValue method or straight into String fields. From API 18 on, they go through
 * enterpriseConfig. savePeapConfig builds the profile and passes it to addNetwork, while
 * getConfigInfo only logs the enterprise settings of a new, empty configuration.
 */
package com.cmcc.wifitest.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.cmcc.model.WifiCmccAutoBean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class EapPeapAuth {
	private final static String TAG = "EapPeapAuth";

	@SuppressLint("NewApi")
	public static void savePeapConfig(Context context, WifiCmccAutoBean scan, 
			String userName, String password) {

		WifiConfiguration selectedConfig = new WifiConfiguration();
		Log.d(TAG, "SSID = " + scan.SSID + " BSSID = " + scan.BSSID);
		// WifiConfiguration expects a plain-text SSID inside double quotes, so a scanned SSID abc
		// is stored as "abc"; the BSSID pins the profile to that one access point.
		selectedConfig.SSID = "\"" + scan.SSID + "\"";
		selectedConfig.BSSID = scan.BSSID;

		selectedConfig.priority = 40;
		// hiddenSSID makes the supplicant probe for this SSID by name, so the profile can connect
		// even when the network does not broadcast it.
		selectedConfig.hiddenSSID = true;
		// Each BitSet is cleared before its bits are set, so only the listed options stay allowed;
		// key management accepts both 802.1X and WPA-EAP.
		selectedConfig.allowedKeyManagement.clear();
		selectedConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
		selectedConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
		selectedConfig.allowedGroupCiphers.clear();
		selectedConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		selectedConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		selectedConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
		selectedConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
		selectedConfig.allowedPairwiseCiphers.clear();
		selectedConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		selectedConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		selectedConfig.allowedProtocols.clear();
		selectedConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		selectedConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
		
		// WifiEnterpriseConfig and the enterpriseConfig field only exist from API 18
		// (JELLY_BEAN_MR2) on, so older devices take the reflection path.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Class[] wcClasses = WifiConfiguration.class.getClasses();
			Class wcEnterpriseField = null;
			for (Class wcClass : wcClasses) {
				// A substring match is used, so the nested class's binary name, which contains a $
				// before EnterpriseField, still matches.
				if (wcClass.getName().indexOf("EnterpriseField") != -1) {
					wcEnterpriseField = wcClass;
					break;
				}
			}

			Field wcefEap = null;
			Field wcefIdentity = null;
			Field wcefPassword = null;
	
			// Any of the three names not found among the public fields leaves its Field null.
			Field[] wcefFields = WifiConfiguration.class.getFields();
			// Loop through fields
			for (Field wcefField : wcefFields) {
				if (wcefField.getName().equals("eap")) {
					wcefEap = wcefField;
				} else if (wcefField.getName().equals("identity")) {
					wcefIdentity = wcefField;
				} else if (wcefField.getName().equals("password")) {
					wcefPassword = wcefField;
				}
			}

			Method wcefSetValue = null;
			if (wcEnterpriseField != null) {
				for (Method m : wcEnterpriseField.getMethods()) {
					System.out.println("methodName--->" + m.getName());
					// The first public method named setValue is taken.
					if (m.getName().trim().equals("setValue")) {
						wcefSetValue = m;
						break;
					}
				}
			}

			// When the nested type exists, each field holds an object whose setValue receives the
			// string. Otherwise the fields are set directly as Strings. Any exception is only
			// printed, and the profile is still added without these values.
			try {
				if (wcEnterpriseField != null) {
					wcefSetValue.invoke(wcefEap.get(selectedConfig), "PEAP");
					wcefSetValue.invoke(wcefIdentity.get(selectedConfig), userName);
					wcefSetValue.invoke(wcefPassword.get(selectedConfig), password);
				} else {
					wcefEap.set(selectedConfig, "PEAP");
					wcefIdentity.set(selectedConfig, userName);
					wcefPassword.set(selectedConfig, password);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			selectedConfig.enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.PEAP);
			selectedConfig.enterpriseConfig.setIdentity(userName);
			selectedConfig.enterpriseConfig.setPassword(password);
		}

		// This call runs whether or not the EAP values were written.
		addNetwork(context, selectedConfig);

	}

	private static void addNetwork(Context context, WifiConfiguration wcg) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		// addNetwork returns the new network id, or -1 if it fails. The id is saved, then enabled
		// with true, which also disables the other saved networks.
		int wcgID = wifiManager.addNetwork(wcg);
		boolean saved = wifiManager.saveConfiguration();
		Log.d(TAG, "Save configuration returned " + saved);

		boolean enabled = wifiManager.enableNetwork(wcgID, true);
		Log.d(TAG, "enableNetwork returned " + enabled);
	}
	
	@SuppressLint("NewApi")
	public static void getConfigInfo() {
		Log.d(TAG, "os version = " + Build.VERSION.SDK_INT);
		
		WifiConfiguration config = new WifiConfiguration();
		// The check is strictly greater than, so on API 18 itself nothing is logged. The password
		// is masked whenever it is non-null.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			int eap = config.enterpriseConfig.getEapMethod();
			String identity = config.enterpriseConfig.getIdentity();
			String password = config.enterpriseConfig.getPassword();
			int phase2 = config.enterpriseConfig.getPhase2Method();
			Log.d(TAG, "eap = " + eap + ", identity = " + identity + ", password = " + (password == null ? null : "******") + ", phase2 = " + phase2);
		}
	}
}
