/*
 * Creates and upgrades the SQLite database behind the device records, using the table and column
 * names from HSDevice.Devices. A fresh database gets the full table, numerickey included, in
 * onCreate. An existing version-1 database, which lacks that column, gains it in onUpgrade
 * instead.
 */
package com.zalmevik.ms.fly2tv.contentprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalmevik.ms.fly2tv.widget.Log;

public class HSDeviceDatabase extends SQLiteOpenHelper {

	/**
	 * Text columns hold names, ids, addresses and times; integer columns hold type codes and
	 * support flags. The id column is the autoincrementing primary key.
	 */
	private final static String CREATE_NOTE = "CREATE TABLE "
			+ HSDevice.Devices.TABLE_NAME
			+ " ("
			+ HSDevice.Devices._ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ HSDevice.Devices.COLUMN_WIFI_BSSID
			+ " TEXT,"
			+ HSDevice.Devices.COLUMN_CONNECT_TIME
			+ " TEXT,"
			+ HSDevice.Devices.COLUMN_DEVICE_NAME
			+ " TEXT,"
			+ HSDevice.Devices.COLUMN_DEVICE_ID
			+ " TEXT,"
			+ HSDevice.Devices.COLUMN_DEVICE_ICONURL
			+ " TEXT,"
			+ HSDevice.Devices.COLUMN_DEVICE_IP
			+ " TEXT,"
			+ HSDevice.Devices.COLUMN_DEVICE_PORT
			+ " TEXT,"
			+ HSDevice.Devices.COLUMN_DEVICE_MAC
			+ " TEXT,"
			+ HSDevice.Devices.COLUMN_DEVICE_TYPE
			+ " INTEGER,"
			+ HSDevice.Devices.COLUMN_SUPPORT_TVCONVERGENCE
			+ " INTEGER,"
			+ HSDevice.Devices.COLUMN_SUPPORT_VOICE
			+ " INTEGER,"
			+ HSDevice.Devices.COLUMN_SUPPORT_INPUT
			+ " INTEGER,"
			+ HSDevice.Devices.COLUMN_SUPPORT_WIFI
			+ " INTEGER,"
			+ HSDevice.Devices.COLUMN_SUPPORT_PROTOCOL
			+ " INTEGER,"
			+ HSDevice.Devices.COLUMN_REMOTETYPE
			+ " INTEGER,"
			+ HSDevice.Devices.COLUMN_SUPPORT_WIRELESS
			+ " INTEGER,"
			+ HSDevice.Devices.COLUMN_SUPPORT_TANGE
			+ " INTERGER,"
			+ HSDevice.Devices.COLUMN_SUPPORT_SUIXINKAN
			+ " INTEGER,"
			+ HSDevice.Devices.COLUMN_SUPPORT_CAPSHARE
			+ " INTEGER,"
			+ HSDevice.Devices.COLUMN_SUPPORT_CHANGENAME
			+ " INTEGER," + HSDevice.Devices.COLUMN_SUPPORT_IS64K + " INTEGER,"
			+ HSDevice.Devices.COLUMN_NUMERIC_KEY + " INTEGER);";

	private static String TAG = "HSDeviceDatabase";
	/**
	 * Adds only the numerickey column; rows that already exist hold null there until written.
	 */
	private static final String ALTER_NUMERIC_KEY = "ALTER TABLE "
			+ HSDevice.Devices.TABLE_NAME + " ADD COLUMN "
			+ HSDevice.Devices.COLUMN_NUMERIC_KEY + " INTEGER;";

	public HSDeviceDatabase(Context context, String name, int version) {
		// A null cursor factory selects the default cursors; name and version come from the
		// caller, and the version decides whether onCreate or onUpgrade runs.
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_NOTE);
		Log.e(TAG, "CREATE DATABASE SUCCESS");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e(TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion);
		// Only version 1 has a step: a database stored at version 1 and opened with a higher
		// version gets ALTER_NUMERIC_KEY, and any other old version runs nothing. The case falls
		// through to default, which just breaks.
		switch (oldVersion) {
		// version 1 lacks the numerickey column
		case 1:
			db.execSQL(ALTER_NUMERIC_KEY);
			Log.e(TAG, "UPDATE DATABASE SUCCESS FROM VERSION = 1");
		default:
			break;
		}
	}
}
