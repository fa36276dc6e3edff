/*
 * Wraps the given Context's default SharedPreferences with static typed get/set helpers keyed by
 * string. Every method first refetches the preferences into the shared static field, then reads,
 * or writes through an editor and commit, which saves synchronously and discards its success flag.
 * Integers and longs are kept as decimal strings, so their getters and setters only work paired
 * with each other, while booleans and floats use the native typed entries. Lists of name/value
 * pairs are flattened into one delimited string and parsed back by getLisNameValuePairPreferences.
 */
package com.cmcc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PreferenceUtil {
	/**
	 * Refetched at the start of every method, so no method depends on an earlier call having set
	 * it.
	 */
	private static SharedPreferences mPreferenceManager;
	private static String TAG = PreferenceUtil.class.getSimpleName();

	public static String getStringPreference(Context context, String key,
			String defaultValue) {
		mPreferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
		return mPreferenceManager.getString(key, defaultValue);
	}

	public static void setStringPreference(Context context, String key,
			String value) {
		mPreferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
		mPreferenceManager.edit().putString(key, value).commit();
	}
	public static int getIntegerPreference(Context context, String key,
			int defaultValue) {
		mPreferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
		// Reads the value back as a string: an entry written by putInt elsewhere makes getString
		// throw ClassCastException, and non-decimal text makes parseInt throw
		// NumberFormatException. Example: absent key with default 5 gives "5", which parses to 5.
		return Integer.parseInt(mPreferenceManager.getString(key, String.valueOf(defaultValue)));
	}

	public static void setIntegerPreference(Context context, String key,
			int value) {
		mPreferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
		mPreferenceManager.edit().putString(key, String.valueOf(value)).commit();
	}
	public static long getLongPreference(Context context, String key,
			long defaultValue) {
		mPreferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
		return Long.valueOf(mPreferenceManager.getString(key, String.valueOf(defaultValue)));
	}

	public static void setLongPreference(Context context, String key,
			long value) {
		mPreferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
		mPreferenceManager.edit().putString(key, String.valueOf(value)).commit();
	}
	public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
		mPreferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
		return mPreferenceManager.getBoolean(key, defaultValue);
	}

	public static void setBooleanPreference(Context context, String key, boolean value) {
		mPreferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
		mPreferenceManager.edit().putBoolean(key, value).commit();
	}
	public static float getFloatPreference(Context context, String key, Float defaultValue) {
		mPreferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
		// The boxed Float default is unboxed here, so passing null throws NullPointerException;
		// the setter unboxes its value the same way.
		return mPreferenceManager.getFloat(key, defaultValue);
	}

	public static void setFloatPreference(Context context, String key, Float value) {
		mPreferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
		mPreferenceManager.edit().putFloat(key, value).commit();
	}
	public static void clearPreference(Context context) {
		mPreferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
		mPreferenceManager.edit().clear().commit();
	}
	public static void removeKeyPreference(Context context,String key) {
		mPreferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
		mPreferenceManager.edit().remove(key).commit();
	}
	public static void setLisNameValuePairPreferences(Context context, String key, List<NameValuePair> nameValuePairs) {
		mPreferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
		StringBuffer stringBuffer = new StringBuffer();
		// A name or value that contains a comma or semicolon will be split differently when read
		// back.
		for(int i=0;i<nameValuePairs.size();i++) {
			NameValuePair nameValuePair = nameValuePairs.get(i);
			stringBuffer.append(nameValuePair.getName());
			stringBuffer.append(",");
			stringBuffer.append(nameValuePair.getValue());
			stringBuffer.append(";");
		}
		mPreferenceManager.edit().putString(key, stringBuffer.toString()).commit();
	}

	/**
	 * Reads pairs stored as "name,value;name,value;".
	 */
	public static List<NameValuePair> getLisNameValuePairPreferences(Context context, String key, String defaultValue) {
		mPreferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
		String result = mPreferenceManager.getString(key, defaultValue);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// A missing key with a null default yields an empty list rather than null.
		if(result!=null){
			// Example: "a,1;b,2;" splits into "a,1" and "b,2" (split drops the trailing empty
			// piece), giving pairs (a,1) and (b,2). An empty string yields one empty piece, which
			// has a single part and is skipped, so the list is empty.
			String[] results = result.split(";");
			String[] resultContent = new String[]{""};
			resultContent[0] = "";
			for(int i=0;i<results.length;i++) {
				resultContent = results[i].split(",");
				// Pieces without a comma are skipped; for "x,1,2" only x and 1 are kept.
				if(resultContent!=null && resultContent.length>1){
					nameValuePairs.add(new BasicNameValuePair(resultContent[0], resultContent[1]));
				}
				resultContent = new String[]{""};
			}
		}
		return nameValuePairs;
	}
}
