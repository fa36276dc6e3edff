/*
 * Update data returned by the version check: download URL, release notes and version code, plus
 * constants naming those fields.
 */
package com.cmcc.auto.updateapp;

public class AppUpdateInfo
{
	public String apkUrl = "";// 下载地址

	public String apkVersionInfo = "";// 新版本说明信息

	public int apkVersionCode = 0;// 版本号

	public static final String APKURL = "apkUrl";

	public static final String APKVERSIONINFO = "apkVersionInfo";

	public static final String AppVersionCode = "apkVersionCode";
}
