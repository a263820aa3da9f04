/*
 * Defines the names shared by the device content provider and its SQLite database: the authority,
 * content URIs, MIME types, table name and column names for stored device records. Both classes
 * hold constants only and have private constructors, so nothing creates instances of them.
 */
package com.zalmevik.ms.fly2tv.contentprovider;

import android.net.Uri;
import android.provider.BaseColumns;

public class HSDevice {
	public final static String AUTHORITY="com.zalmevik.ms.fly2tv.provider.HisenseDevice";
	private HSDevice(){
		
	}
	/**
	 * HSDevice Table
	 *
	 */
	public static final class Devices implements BaseColumns {
		private Devices() {
		}
		private static final String SCHEME = "content://";
		private static final String PATH_NOTES = "/devices";
		private static final String PATH_NOTE_ID = "/devices/";
		public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY
				+ PATH_NOTES);
		/**
		 * Base for single-row URIs; a row id is appended after the trailing slash.
		 */
		public static final Uri CONTENT_ID_URI_BASE = Uri.parse(SCHEME
				+ AUTHORITY + PATH_NOTE_ID);
		/**
		 * Pattern form, with # standing for a numeric row id.
		 */
		public static final Uri CONTENT_ID_URI_PATTERN = Uri.parse(SCHEME
				+ AUTHORITY + PATH_NOTE_ID + "/#");

		/**
		 * Directory and item MIME types for results from the table URI and from a single-row URI.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.google.note";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.google.note";

		/**
		 * Hides BaseColumns._ID, so references through Devices use "id", the primary-key column
		 * that HSDeviceDatabase creates.
		 */
		public static final String _ID = "id";
		public static final String TABLE_NAME = "hisensedevices";
		/**
		 * These column names feed HSDeviceDatabase's CREATE statement; numerickey is the one
		 * column that the upgrade from version 1 adds.
		 */
		public static final String COLUMN_WIFI_BSSID = "wifi_BSSID";
		public static final String COLUMN_CONNECT_TIME = "connect_time";
		public static final String COLUMN_DEVICE_NAME = "device_name";
		public static final String COLUMN_DEVICE_ID = "device_id";
		public static final String COLUMN_DEVICE_ICONURL = "device_iconurl";
		public static final String COLUMN_DEVICE_IP = "device_ip";
		public static final String COLUMN_DEVICE_PORT = "device_port";
		public static final String COLUMN_DEVICE_MAC = "device_mac";
		public static final String COLUMN_DEVICE_TYPE = "device_type";
		public static final String COLUMN_SUPPORT_TVCONVERGENCE = "support_tvconvergence";
		public static final String COLUMN_SUPPORT_VOICE = "support_voice";
		public static final String COLUMN_SUPPORT_INPUT = "support_input";
		public static final String COLUMN_SUPPORT_WIFI = "support_wifi";
		public static final String COLUMN_SUPPORT_PROTOCOL = "protocolType";
		public static final String COLUMN_REMOTETYPE = "remote_type";
		public static final String COLUMN_SUPPORT_WIRELESS = "support_wireless";
		public static final String COLUMN_SUPPORT_TANGE = "support_tange";
		public static final String COLUMN_SUPPORT_SUIXINKAN = "support_suixinkan";
		public static final String COLUMN_SUPPORT_CAPSHARE = "support_capshare";
		public static final String COLUMN_SUPPORT_CHANGENAME = "support_changename";
		public static final String COLUMN_SUPPORT_IS64K = "is64K";
		public static final String COLUMN_NUMERIC_KEY = "numerickey";
		public static final String DEFAULT_SORT_ORDER = "modified DESC";
	}


}
