/*
 * Carries one connection record as public fields with getters and setters. Callers fill it field
 * by field, and it is read back from WifiContentDb.getDate or from an intent extra, as
 * WifiNetActivity does with its BSSID. A field and its accessors use the same storage, so either
 * may be used. Unset String fields stay null and unset numbers stay 0, so code reading a partly
 * filled record must expect both.
 */
package com.cmcc.model;

import java.io.Serializable;

/**
 * 一次连接的记录：扫描到的接入点与手机信息，存入 WifiContentDb 并上传
 */
public class WifiCmccAutoBean implements Serializable {

	/**
	 * Kept fixed so that a record passed through an intent extra, or serialized in any other way,
	 * reads back as long as the set of fields stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	public int id;
	/**
	 * SSID, BSSID and capabilities hold the same kinds of text as the ScanResult fields with those
	 * names.
	 */
	public String SSID;
	public String BSSID;
	public String capabilities;
	/**
	 * This is text here, whereas CommUitl.combo is an int amount.
	 */
	public String combo;
	public String mac;
	public String modeType;
	public String host_mac;
	public String phone_level;
	public String phoneMode;
	/**
	 * ConnectTest expects this to equal the stored username after an attempt times out.
	 */
	public String phoneNumber;
	public String version_os;
	/**
	 * These phone fields line up with the CommUitl snapshot fields IMSI through TYPECODE. In that
	 * snapshot, IMSI and IMEI are empty strings, not null, when they cannot be read.
	 */
	public String phone_imsi;
	public String phone_imei;
	public String phone_ip;
	public String phone_baseband;
	public String phone_facver;
	public String phone_kernel;
	public String phone_manufacture;
	public String phone_typecode;
	public String conn_time;
	public String versionName;
	public int reset_time;
	public int conn_flag;
	public long oper_time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}

	public String getBSSID() {
		return BSSID;
	}

	public void setBSSID(String BSSID) {
		this.BSSID = BSSID;
	}

	public String getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}

	public String getCombo() {
		return combo;
	}

	public void setCombo(String combo) {
		this.combo = combo;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getModeType() {
		return modeType;
	}

	public void setModeType(String modeType) {
		this.modeType = modeType;
	}

	public String getHost_mac() {
		return host_mac;
	}

	public void setHost_mac(String host_mac) {
		this.host_mac = host_mac;
	}

	public String getPhone_level() {
		return phone_level;
	}

	public void setPhone_level(String phone_level) {
		this.phone_level = phone_level;
	}

	public String getPhoneMode() {
		return phoneMode;
	}

	public void setPhoneMode(String phoneMode) {
		this.phoneMode = phoneMode;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getVersion_os() {
		return version_os;
	}

	public void setVersion_os(String version_os) {
		this.version_os = version_os;
	}

	public String getPhone_imsi() {
		return phone_imsi;
	}

	public void setPhone_imsi(String phone_imsi) {
		this.phone_imsi = phone_imsi;
	}

	public String getPhone_imei() {
		return phone_imei;
	}

	public void setPhone_imei(String phone_imei) {
		this.phone_imei = phone_imei;
	}

	public String getPhone_ip() {
		return phone_ip;
	}

	public void setPhone_ip(String phone_ip) {
		this.phone_ip = phone_ip;
	}

	/**
	 * This setter and the next four have no matching getter, so outside code can read these five
	 * values only through the public fields.
	 */
	public void setPhone_baseband(String phone_baseband) {
		this.phone_baseband = phone_baseband;
	}

	public void setPhone_facver(String phone_facver) {
		this.phone_facver = phone_facver;
	}

	public void setPhone_kernel(String phone_kernel) {
		this.phone_kernel = phone_kernel;
	}

	public void setPhone_manufacture(String phone_manufacture) {
		this.phone_manufacture = phone_manufacture;
	}

	public void setPhone_typecode(String phone_typecode) {
		this.phone_typecode = phone_typecode;
	}

	public String getConn_time() {
		return conn_time;
	}

	public void setConn_time(String conn_time) {
		this.conn_time = conn_time;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getReset_time() {
		return reset_time;
	}

	public void setReset_time(int reset_time) {
		this.reset_time = reset_time;
	}

	public int getConn_flag() {
		return conn_flag;
	}

	public void setConn_flag(int conn_flag) {
		this.conn_flag = conn_flag;
	}

	public long getOper_time() {
		return oper_time;
	}

	public void setOper_time(long oper_time) {
		this.oper_time = oper_time;
	}
}
