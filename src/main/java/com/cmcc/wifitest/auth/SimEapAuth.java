/*
 * Builds an 802.1X/WPA-EAP profile that uses EAP-SIM for one scanned access point, registers it
 * with WifiManager and reports the outcome as a boolean. Below API 18 the eap and engine fields of
 * WifiConfiguration are written by reflection. From API 18 on, the EAP method goes through
 * enterpriseConfig. readEap writes a configuration's cipher, key and enterprise settings to the
 * log, with secrets masked. removeAutoConfig deletes saved networks whose SSID matches either of
 * two fixed names, in quoted or bare form.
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
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SimEapAuth {
	private static final String TAG = "SimEapAuth";
	/**
	 * This is the exact binary name of the nested class. Unlike the substring search for PEAP,
	 * only an equal name matches here.
	 */
	private static final String INT_ENTERPRISEFIELD_NAME = "android.net.wifi.WifiConfiguration$EnterpriseField";
	private static final String INT_EAP = "eap";
	private static final String INT_ENGINE = "engine";
	/**
	 * proxySettings and ipAssignment are looked for by name, but the field loop keeps no reference
	 * to either.
	 */
	private static final String INT_PROXY_SETTINGS = "proxySettings";
	private static final String INT_IP_ASSIGNMENT = "ipAssignment";
	// Enterprise field values
	private static final String ENTERPRISE_EAP = "SIM";

	/**
	 * Returns false only when setting the EAP method throws, or when the reflection path throws
	 * something other than the three reflection exceptions. In both cases the network is never
	 * added. Otherwise it returns true whatever addNetwork, saveConfiguration and enableNetwork
	 * report.
	 */
	@SuppressLint("NewApi")
	public static boolean saveSimConfig(Context context, WifiCmccAutoBean scan) {

		WifiConfiguration selectedConfig = new WifiConfiguration();
		Log.d(TAG, "SSID = " + scan.SSID + "BSSID = " + scan.BSSID);
		selectedConfig.SSID = "\"" + scan.SSID + "\"";
		selectedConfig.BSSID = scan.BSSID;

		selectedConfig.priority = 40;
		selectedConfig.hiddenSSID = true;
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
		
		Log.d(TAG, "os version = " + Build.VERSION.SDK_INT);
		// enterpriseConfig exists from API 18 on, as in EapPeapAuth; older versions use reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			try {
				// Any exception here returns false before the profile is built into a network.
				selectedConfig.enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.SIM);
			} catch (Exception e) {
				return false;
			}
		} else {	
			try {
				Class[] wcClasses = WifiConfiguration.class.getClasses();
				// null for overzealous java compiler
				Class wcEnterpriseField = null;

				for (Class wcClass : wcClasses) {
					if (wcClass.getName().equals(INT_ENTERPRISEFIELD_NAME)) {
						wcEnterpriseField = wcClass;
						Log.d(TAG, "wcClass = " + wcClass.toString());
						break;
					}
				}

				// noEnterpriseFieldType chooses how each value is written. When true, the fields
				// are set directly as Strings. When false, each field holds an object that
				// receives the value through setValue.
				boolean noEnterpriseFieldType = false;
				if (wcEnterpriseField == null)
					noEnterpriseFieldType = true;

				Field wcefEap = null;
				Field wcefEngine = null;

				// Only public fields are listed, and a field that is not found leaves its variable
				// null.
				Field[] wcefFields = WifiConfiguration.class.getFields();
				// Loop through fields
				for (Field wcefField : wcefFields) {
					Log.d(TAG, "wcefField = " + wcefField.getName());
					if (wcefField.getName().equals(INT_EAP)) {
						wcefEap = wcefField;
					} else if (wcefField.getName().equals(INT_ENGINE)) {
						wcefEngine = wcefField;
					} else if (wcefField.getName().equals(INT_IP_ASSIGNMENT)) {
					} else if (wcefField.getName().equals(INT_PROXY_SETTINGS)) {
					}
				}

				Method wcefSetValue = null;
				if (!noEnterpriseFieldType) {
					for (Method m : wcEnterpriseField.getMethods()) {
						if (m.getName().trim().equals("setValue")) {
							wcefSetValue = m;
							break;
						}
					}
				}

				if (!noEnterpriseFieldType) {
					// The eap field receives "SIM" through whichever path the flag selects.
					wcefSetValue.invoke(wcefEap.get(selectedConfig), ENTERPRISE_EAP);
				} else
					wcefEap.set(selectedConfig, ENTERPRISE_EAP);

				if (!noEnterpriseFieldType) {
					// The engine field receives the string "0" by the same path as eap.
					wcefSetValue.invoke(wcefEngine.get(selectedConfig), "0");
				} else
					wcefEngine.set(selectedConfig, "0");
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (Exception e) {
				return false;
			}
		}
			
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// The steps run in order: add, then save, then enable the returned id with true, which
		// disables the other saved networks. A failed add gives -1, which is still passed to
		// enableNetwork.
		int res = wifiManager.addNetwork(selectedConfig);
		Log.d(TAG, "add Network returned " + res);
		boolean saved = wifiManager.saveConfiguration();
		Log.d(TAG, "Save configuration returned " + saved);
		boolean enabled = wifiManager.enableNetwork(res, true);
		Log.d(TAG, "enableNetwork returned " + enabled);
		
		return true;
	}
	
	/**
	 * Writes most lines under the tag WifiPreference and the enterprise line under TAG. The
	 * pre-shared key, each WEP key and the enterprise password are printed as asterisks when
	 * non-null, and as null otherwise.
	 */
	@SuppressLint("NewApi")
	private static void readEap(WifiConfiguration config) {
		Log.d("WifiPreference", "config = " + config.toString());
		Log.d("WifiPreference", "SSID " + config.SSID);
		Log.d("WifiPreference", "PASSWORD " + (config.preSharedKey == null ? null : "******"));
		Log.d("WifiPreference", "---------ALLOWED ALGORITHMS------------");
		Log.d("WifiPreference", "LEAP="
				+ config.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.LEAP));
		Log.d("WifiPreference", "OPEN="
				+ config.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.OPEN));
		Log.d("WifiPreference", "SHARED="
				+ config.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED));
		Log.d("WifiPreference", "---------GROUP CIPHERS-----");
		Log.d("WifiPreference", "CCMP="
				+ config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.CCMP));
		Log.d("WifiPreference", "TKIP="
				+ config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.TKIP));
		Log.d("WifiPreference", "WEP104="
				+ config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP104));
		Log.d("WifiPreference", "WEP40="
				+ config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP40));
		Log.d("WifiPreference", "----------KEYMGMT------------------------");
		Log.d("WifiPreference", "IEEE8021X="
				+ config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X));
		Log.d("WifiPreference", "NONE"
				+ config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		Log.d("WifiPreference", "WPA_EAP"
				+ config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP));
		Log.d("WifiPreference", "WPA_PSK"
				+ config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
		Log.d("WifiPreference", "---------PairWiseCipher-------------------");
		Log.d("WifiPreference", "CCMP" + config.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.CCMP)); 
		Log.d("WifiPreference", "NONE" + config.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.NONE)); 
		Log.d("WifiPreference", "TKIP" + config.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.TKIP));
		Log.d("WifiPreference", "-----------Protocols-----------------------");
		Log.d("WifiPreference", "RSN" + config.allowedProtocols.get(WifiConfiguration.Protocol.RSN));
		Log.d("WifiPreference", "WPA" + config.allowedProtocols.get(WifiConfiguration.Protocol.WPA));
		Log.d("WifiPreference", "---------------WEP Key Strings-----------");
		String[] wepKeys = config.wepKeys;
		// WifiConfiguration provides four WEP key slots, which are read by index 0 to 3.
		Log.d("WifiPreference", "WEP KEY 0" + (wepKeys[0] == null ? null : "******"));
		Log.d("WifiPreference", "WEP KEY 1" + (wepKeys[1] == null ? null : "******"));
		Log.d("WifiPreference", "WEP KEY 2" + (wepKeys[2] == null ? null : "******"));
		Log.d("WifiPreference", "WEP KEY 3" + (wepKeys[3] == null ? null : "******"));
		
		// enterpriseconfig
		int eap = config.enterpriseConfig.getEapMethod();
		String identity = config.enterpriseConfig.getIdentity();
		String password = config.enterpriseConfig.getPassword();
		int phase2 = config.enterpriseConfig.getPhase2Method();
		// enterpriseConfig is read here without an API-level check.
		Log.d(TAG, "eap = " + eap + ", identity = " + identity + ", password = " + (password == null ? null : "******") + ", phase2 = " + phase2);

		
	}
	
	public static void removeAutoConfig(Context context) {
		Log.d(TAG, "remove cmcc-auto info");
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// getConfiguredNetworks can return null, and the loop condition treats that the same as an
		// empty list.
		List<WifiConfiguration> configList = wifi.getConfiguredNetworks();
		for (int i = 0; configList != null && i < configList.size(); i++) {
			Log.d(TAG, "SSID = " + configList.get(i).SSID);
			// Both the quoted and the bare form of each name are compared, so a match is found
			// however the SSID was stored.
			if (configList.get(i).SSID.equals("\"CMCC-AUTO\"") || configList.get(i).SSID.equals("CMCC-AUTO") ||
					configList.get(i).SSID.equals("\"CMCC\"") || configList.get(i).SSID.equals("CMCC")) {
				Log.d(TAG, "remove cmcc-auto");
				WifiConfiguration config = configList.get(i);
				// The entry is removed by its networkId, and every matching entry in the list is
				// removed, not just the first.
				wifi.removeNetwork(config.networkId);
			}
		}
	}
	
}
