/*
 * Stores WifiCmccAutoBean records as rows of a single SQLite table, WifiTable, in WifiDB.db.
 * getInstance hands out one shared helper, and onCreate builds the table the first time the
 * database is opened. insertToWifi writes a bean's fields to columns, getDate reads every row back
 * through getWifiCmccBean, and deleteInfo removes a row by its id. The column-name constants are
 * used by the CREATE statement, the insert and the cursor read alike, so all three must stay in
 * step.
 */
package com.cmcc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cmcc.model.WifiCmccAutoBean;

import java.util.ArrayList;
import java.util.List;

public class WifiContentDb extends SQLiteOpenHelper {
	public static final String TABLE_NAME = "WifiTable";
	/**
	 * Passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade on a database
	 * already created at a lower version.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "WifiDB.db";
	/**
	 * Shared helper created lazily by getInstance.
	 */
	private static WifiContentDb db;
	/**
	 * Column names shared by createTable, insertToWifi and getWifiCmccBean; renaming one changes
	 * the schema of newly created databases as well as every read and write.
	 */
	public static final String id = "id";
	public static final String capabilities = "capabilities";
	public static final String combo = "combo";
	public static final String mac = "mac";
	public static final String modeType = "modeType";
	public static final String host_mac = "host_mac";
	public static final String phone_level = "phone_level";
	public static final String phoneMode = "phoneMode";
	public static final String phoneNumber = "phoneNumber";
	public static final String version_os = "version_os";
	public static final String phone_imsi = "phone_imsi";
	public static final String phone_imei = "phone_imei";
	public static final String phone_ip = "phone_ip";
	public static final String phone_baseband = "phone_baseband";
	public static final String phone_facver = "phone_facver";
	public static final String phone_kernel = "phone_kernel";
	public static final String phone_manufacture = "phone_manufacture";
	public static final String phone_typecode = "phone_typecode";
	public static final String conn_time = "conn_time";
	public static final String versionName = "versionName";
	// auto info
	public static final String reset_time = "reset_time";
	public static final String conn_flag = "conn_flag";
	public static final String oper_time = "oper_time";

	/**
	 * Lets a caller choose the file name, cursor factory and version instead of the fixed ones
	 * used by the one-argument constructor.
	 */
	public WifiContentDb(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet, on the first getWritableDatabase
		// call.
		this.createTable(db);
	}

	private void createTable(SQLiteDatabase db) {
		// The id column is assigned by SQLite through AUTOINCREMENT, so insertToWifi never
		// supplies it, while deleteInfo and getWifiCmccBean rely on it.
		String sql = "CREATE TABLE " + TABLE_NAME + " (" + id
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + capabilities
				+ " TEXT," + combo + " TEXT," + mac + " TEXT," + modeType
				+ " TEXT," + host_mac + " TEXT," + phone_level + " TEXT,"
				+ phoneMode + " TEXT," + phoneNumber + " TEXT," + version_os
				+ " TEXT," + phone_imsi + " TEXT," + phone_imei + " TEXT,"
				+ phone_ip + " TEXT," + phone_baseband + " TEXT,"
				+ phone_facver + " TEXT," + phone_kernel + " TEXT,"
				+ phone_manufacture + " TEXT," + phone_typecode + " TEXT,"
				+ conn_time + " TEXT," + versionName + " TEXT," + reset_time
				+ " INTEGER," + oper_time + " TEXT," + conn_flag
				+ " INTEGER);";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Builds the helper on the first call and returns that same object afterwards, so any Context
	 * passed on later calls is ignored.
	 */
	public static WifiContentDb getInstance(Context context) {
		if (db == null) {
			db = new WifiContentDb(context);
		}
		return db;
	}

	public WifiContentDb(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	/**
	 * Returns true only when SQLite reports a new row id; a failed insert or any exception thrown
	 * along the way leaves the result false, and exceptions are printed rather than rethrown.
	 */
	public boolean insertToWifi(WifiCmccAutoBean wifiCmccAutoBean) {
		SQLiteDatabase wifiDB = null;
		boolean back = false;
		try {
			wifiDB = this.getWritableDatabase();
			ContentValues cValues = new ContentValues();
			cValues.put(WifiContentDb.capabilities,
					wifiCmccAutoBean.capabilities);
			cValues.put(WifiContentDb.combo, wifiCmccAutoBean.combo);
			cValues.put(WifiContentDb.mac, wifiCmccAutoBean.mac);
			cValues.put(WifiContentDb.modeType, wifiCmccAutoBean.modeType);
			cValues.put(WifiContentDb.host_mac, wifiCmccAutoBean.host_mac);
			cValues.put(WifiContentDb.phone_level,
					wifiCmccAutoBean.phone_level);
			cValues.put(WifiContentDb.phoneMode, wifiCmccAutoBean.phoneMode);
			cValues.put(WifiContentDb.phoneNumber,
					wifiCmccAutoBean.phoneNumber);
			cValues.put(WifiContentDb.version_os, wifiCmccAutoBean.version_os);
			cValues.put(WifiContentDb.phone_imsi, wifiCmccAutoBean.phone_imsi);
			cValues.put(WifiContentDb.phone_imei, wifiCmccAutoBean.phone_imei);
			cValues.put(WifiContentDb.phone_ip, wifiCmccAutoBean.phone_ip);
			cValues.put(WifiContentDb.phone_baseband,
					wifiCmccAutoBean.phone_baseband);
			cValues.put(WifiContentDb.phone_facver,
					wifiCmccAutoBean.phone_facver);
			cValues.put(WifiContentDb.phone_kernel,
					wifiCmccAutoBean.phone_kernel);
			cValues.put(WifiContentDb.phone_manufacture,
					wifiCmccAutoBean.phone_manufacture);
			cValues.put(WifiContentDb.phone_typecode,
					wifiCmccAutoBean.phone_typecode);
			cValues.put(WifiContentDb.conn_time, wifiCmccAutoBean.conn_time);
			cValues.put(WifiContentDb.versionName, wifiCmccAutoBean.versionName);
			// auto info
			cValues.put(WifiContentDb.reset_time, wifiCmccAutoBean.reset_time);
			cValues.put(WifiContentDb.conn_flag, wifiCmccAutoBean.conn_flag);
			cValues.put(WifiContentDb.oper_time, wifiCmccAutoBean.oper_time);
			Log.d("-----------", "oper_time = " + wifiCmccAutoBean.getOper_time());
			// SQLiteDatabase.insert reports failure by returning -1 rather than by throwing, which
			// is why the result is checked against -1.
			long insert = wifiDB.insert(TABLE_NAME, null, cValues);
			if (insert == -1) {
				back = false;
				wifiDB.close();
			} else {
				back = true;
				wifiDB.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return back;
	}

	/**
	 * Deletes the row with the given id and returns true when at least one row was removed, e.g.
	 * an id of 5 with no such row affects 0 rows and yields false.
	 */
	public boolean deleteInfo(int id) {
		boolean back = false;
		SQLiteDatabase deleteDB = null;
		try {
			deleteDB = this.getWritableDatabase();
			// The id is bound as a ? argument rather than concatenated into the WHERE clause.
			int affectLine = deleteDB.delete(TABLE_NAME, "" + WifiContentDb.id
					+ "=?", new String[] { String.valueOf(id) });
			if (affectLine == 0) {
				back = false;
				deleteDB.close();
			} else {
				back = true;
				deleteDB.close();
			}
		} catch (Exception e) {
			// Closes the database on the error path too, since the close calls above are skipped
			// when delete throws.
			if (deleteDB != null)
				deleteDB.close();
			e.printStackTrace();
		}

		return back;
	}

	/**
	 * Returns every row of the table in the order the query yields them, and an empty list when
	 * the table is empty.
	 */
	public List<WifiCmccAutoBean> getDate() {
		Cursor c = null;
		List<WifiCmccAutoBean> beanList = new ArrayList<WifiCmccAutoBean>();
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String sql = "select * from " + TABLE_NAME;
			c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				// Each row is converted inside its own try, so a row that fails to map is skipped
				// and the remaining rows are still read.
				try {
					WifiCmccAutoBean wifiCmccAutoBean = new WifiCmccAutoBean();
					getWifiCmccBean(c, wifiCmccAutoBean);
					beanList.add(wifiCmccAutoBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}

		return beanList;
	}

	/**
	 * Copies the cursor's current row into the bean, looking up each column index by name so the
	 * physical column order does not matter; reset_time and conn_flag are read as int, oper_time
	 * as long, and the rest as strings.
	 */
	private void getWifiCmccBean(Cursor c, WifiCmccAutoBean wifiCmccAutoBean) {
		wifiCmccAutoBean.setId(c.getInt(c.getColumnIndex(id)));
		wifiCmccAutoBean.setCapabilities(c.getString(c
				.getColumnIndex(capabilities)));
		wifiCmccAutoBean.setCombo(c.getString(c.getColumnIndex(combo)));
		wifiCmccAutoBean.setMac(c.getString(c.getColumnIndex(mac)));
		wifiCmccAutoBean.setModeType(c.getString(c.getColumnIndex(modeType)));
		wifiCmccAutoBean.setHost_mac(c.getString(c.getColumnIndex(host_mac)));
		wifiCmccAutoBean.setPhone_level(c.getString(c
				.getColumnIndex(phone_level)));
		wifiCmccAutoBean
				.setPhoneMode(c.getString(c.getColumnIndex(phoneMode)));
		wifiCmccAutoBean.setPhoneNumber(c.getString(c
				.getColumnIndex(phoneNumber)));
		wifiCmccAutoBean.setVersion_os(c.getString(c
				.getColumnIndex(version_os)));
		wifiCmccAutoBean.setPhone_imsi(c.getString(c
				.getColumnIndex(phone_imsi)));
		wifiCmccAutoBean.setPhone_imei(c.getString(c
				.getColumnIndex(phone_imei)));
		wifiCmccAutoBean.setPhone_ip(c.getString(c.getColumnIndex(phone_ip)));
		wifiCmccAutoBean.setPhone_baseband(c.getString(c
				.getColumnIndex(phone_baseband)));
		wifiCmccAutoBean.setPhone_facver(c.getString(c
				.getColumnIndex(phone_facver)));
		wifiCmccAutoBean.setPhone_kernel(c.getString(c
				.getColumnIndex(phone_kernel)));
		wifiCmccAutoBean.setPhone_manufacture(c.getString(c
				.getColumnIndex(phone_manufacture)));
		wifiCmccAutoBean.setPhone_typecode(c.getString(c
				.getColumnIndex(phone_typecode)));
		wifiCmccAutoBean.setConn_time(c.getString(c.getColumnIndex(conn_time)));
		wifiCmccAutoBean.setVersionName(c.getString(c
				.getColumnIndex(WifiContentDb.versionName)));
		wifiCmccAutoBean.setReset_time(c.getInt(c
				.getColumnIndex(WifiContentDb.reset_time)));
		wifiCmccAutoBean.setConn_flag(c.getInt(c
				.getColumnIndex(WifiContentDb.conn_flag)));
		wifiCmccAutoBean.setOper_time(c.getLong(c
				.getColumnIndex(WifiContentDb.oper_time)));
	}
}
