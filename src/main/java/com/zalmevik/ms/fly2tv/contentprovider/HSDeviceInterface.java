/*
 * Keeps a per-Wi-Fi-network record of connected TV devices, keyed by BSSID, through the app's
 * device content provider. getDevice reads every row for one BSSID and rebuilds device objects
 * from the columns by their position. updateDevice writes a full set of values: it updates the row
 * matching BSSID, IP and name when ExistDevice finds one, and inserts a new row otherwise. Connect
 * times are stored as text through getFormatDate and read back through getCalender, so the two
 * must keep the same pattern. The database methods return null, false or 0 when the application
 * context is missing.
 */
package com.zalmevik.ms.fly2tv.contentprovider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HSDeviceInterface {
	public final String TAG = "HSDeviceInterface";
	
	/**
	 * Returns null when there is no context or the query yields no cursor, and otherwise a list
	 * that may be empty, so callers must tell the two apart. Sorting by "connect_time desc"
	 * compares text; because the stored pattern begins with the year and pads every field to two
	 * digits, text order follows time order.
	 */
	public ArrayList<HSDeviceConnectInfo> getDevice(String wifi_BSSID ) {
		ArrayList<HSDeviceConnectInfo> hsDeviceConnectInfo = new ArrayList<HSDeviceConnectInfo>();
		if(Fly2tvApplication.getAppContext() != null){
			Cursor  cursor  = Fly2tvApplication
					.getAppContext()
					.getContentResolver() // 获取ContentResolver
					.query(HSDevice.Devices.CONTENT_URI, null,
							"wifi_BSSID=?", new String[] { wifi_BSSID },
							"connect_time desc");
			if (cursor != null) {
				// On an empty cursor, moveToFirst fails and isAfterLast is already true, so the
				// loop is skipped and an empty list comes back.
				cursor.moveToFirst(); // 将记录指针移至查询返回结果的第一条
				while (cursor.isAfterLast() != true) {
					HisenseDevice mDevice = new HisenseDevice();
					HSDeviceConnectInfo mHSDeviceConnectInfo = new HSDeviceConnectInfo();					
					// Indices 1 to 22 assume the table's column order and never read column 0;
					// reordering the table columns would silently mix up these fields. Flag
					// columns are ints that are treated as true only when they equal 1.
					mDevice.setName(cursor.getString(3));
					mDevice.setDeviceId(cursor.getString(4));
					mDevice.setDeviceIcon(cursor.getString(5));
					mDevice.setIp(cursor.getString(6));
					mDevice.setPort(cursor.getString(7));
					mDevice.setMac(cursor.getString(8));
					mDevice.setDeviceType(cursor.getInt(9));
					mDevice.setTvConvergenceSupport(cursor.getInt(10)==1);
					mDevice.setVoiceControlSupport(cursor.getInt(11));
					mDevice.setInputMethodSupport(cursor.getInt(12));
					mDevice.setWifiSupport(cursor.getInt(13)==1);
					mDevice.setProtocolType(cursor.getInt(14));
					mDevice.setRemoteType(cursor.getInt(15));
					mDevice.setWirelessHeadsetSupport(cursor.getInt(16)==1);
					mDevice.setTangeSupport(cursor.getInt(17)==1);
					mDevice.setSuixinkanSupport(cursor.getInt(18)==1);
					mDevice.setCapShareSupport(cursor.getInt(19)==1);
					mDevice.setChangeNameSupport(cursor.getInt(20)==1);
					mDevice.setIs64K(cursor.getInt(21)==1);
					mDevice.setnumerickey(cursor.getInt(22));
					
					mHSDeviceConnectInfo.setDevice(mDevice);
					mHSDeviceConnectInfo.setWifiSSID(cursor.getString(1));
					Calendar mCalendar = null;
					// If the stored text does not parse, getCalender keeps the current time, so
					// the entry looks freshly connected.
					mCalendar = getCalender(cursor.getString(2));
					mHSDeviceConnectInfo.setConnectTime(mCalendar);
					
					hsDeviceConnectInfo.add(mHSDeviceConnectInfo);
					cursor.moveToNext();	
				}
				cursor.close();
			} else {
				return null;
			}
			
		} else {
			return null;
		}		
		return hsDeviceConnectInfo;
	}
		
	/**
	 * Returns true when at least one row matches all three values; a null cursor counts as not
	 * found.
	 */
	public boolean ExistDevice(String wifiBSSID, String deviceip, String deviceName) {
		Cursor cursor = null;
		if(Fly2tvApplication.getAppContext() != null){
			// 取得ContentResolver对象，通过该对象可以对Contentprovider进行访问
			ContentResolver resolver = Fly2tvApplication.getAppContext()
					.getContentResolver();
			// The provider applies this selection for both its URI patterns.
			cursor = resolver.query(HSDevice.Devices.CONTENT_ID_URI_BASE, null,
					"wifi_BSSID=? and device_ip=? and device_name=?", new String[] { wifiBSSID ,deviceip, deviceName}, null);
			if (cursor == null) {
				return false;
			} else if (cursor.getCount() == 0) {
				Log.d(TAG, "don't exist wifi_BSSID = "+wifiBSSID+ "  device_ip ="+deviceip);
				cursor.close();
				return false;
			} else {
				cursor.close();
				return true;	
			}
		} else {
			return false;
		}
	}
	
	
	/**
	 * Returns the number of rows updated, 2 after a successful insert, or 0 when the insert
	 * returns no URI or there is no context.
	 */
	public int updateDevice(HisenseDevice mDevice, Calendar connectTime, String wifiBSSID) {
		int uri_num = 0;
		// The values are built before the context check, so a null connectTime fails in
		// getFormatDate even when nothing would be written.
		ContentValues values = getContentValue( mDevice, connectTime, wifiBSSID);
		if (Fly2tvApplication.getAppContext() != null) {
			if (ExistDevice(wifiBSSID,mDevice.getIp(),mDevice.getName())) {
			uri_num = Fly2tvApplication
						.getAppContext()
						.getContentResolver()
						.update(HSDevice.Devices.CONTENT_ID_URI_BASE,
								values,
								"wifi_BSSID=? AND "
										+ "device_ip"
										+ "=? and "+"device_name"+"=?",
								new String[] { wifiBSSID, mDevice.getIp(),mDevice.getName()});
				Log.d(TAG, "UPDATE device ="+ mDevice.getName() +" TIME= "+values.get("connect_time")
						+ " WIFINAME= " + wifiBSSID +" ip= "+values.get("device_ip"));
			} else {
				Uri uri = Fly2tvApplication
						.getAppContext()
						.getContentResolver() // 获取ContentResolver
						.insert(HSDevice.Devices.CONTENT_ID_URI_BASE, // 表名
								values);
				if (uri != null) {
					Log.d(TAG, "INSERT device ="+ mDevice.getName() +" TIME= "+values.get("connect_time")
					+ " WIFINAME= " + wifiBSSID + " ip= "+values.get("device_ip") );
					// An insert reports 2 even though only one row is written, so a result of 2
					// can mean either an insert or an update of two rows.
					uri_num = 2 ;
				}
			}
		} else {
			Log.e(TAG, "UPDATE deviceNAME ----Fly2tvApplication.getAppContext() == null");
		}
		return uri_num;
	}
	
	
	/**
	 * Writes only name, id, IP and BSSID. The row is looked up by BSSID and IP, so the stored
	 * name is replaced by mDevice's name.
	 */
	public int updateDeviceName( HisenseDevice mDevice, String wifiBSSID) {
		int uri_num = 0;
		ContentValues values = getContentValue(mDevice,wifiBSSID);
		if (Fly2tvApplication.getAppContext() != null) {
			// Every row sharing this BSSID and IP is renamed, whatever its current name.
			uri_num = Fly2tvApplication
						.getAppContext()
						.getContentResolver()
						.update(HSDevice.Devices.CONTENT_ID_URI_BASE,
								values,
								"wifi_BSSID=? AND "
										+ "device_ip"
										+ "=?",
								new String[] { wifiBSSID, mDevice.getIp()});
			if (uri_num > 0) {
				Log.d(TAG, "UPDATE deviceNAME ="+ mDevice.getName());
			} else {
				Log.d(TAG, "UPDATE deviceNAME ----not exist this device");
			}
		} else {
			Log.d(TAG, "UPDATE deviceNAME ----Fly2tvApplication.getAppContext() == null");
		}
		return uri_num;
	}
	
	/**
	 * The keys must match the provider's column names. Boolean flags are stored by SQLite as 1 or
	 * 0, which is what getDevice compares against.
	 */
	public ContentValues getContentValue(HisenseDevice mDevice, Calendar connectTime, String wifiBSSID){
		ContentValues values = new ContentValues();
		String mStrDevTime = getFormatDate(connectTime);//把时间对象(Calender)转换成字符串			
		Log.d(TAG, "TIME = "+mStrDevTime);
		values.put("connect_time", mStrDevTime);
		values.put("wifi_BSSID", wifiBSSID);
		values.put("device_name", mDevice.getName());
		values.put("device_id", mDevice.getDevicID());
		values.put("device_iconurl", mDevice.getDevicIcon());
		values.put("device_ip", mDevice.getIp());
		values.put("device_port", mDevice.getPort());
		values.put("device_mac", mDevice.getMac());
		values.put("device_type", mDevice.getDeviceType());
		values.put("support_tvconvergence", mDevice.isTvConvergenceSupport());
		values.put("support_voice", mDevice.isVoiceControlSupport());
		values.put("support_input", mDevice.isInputMethodSupport());
		values.put("support_wifi", mDevice.isWifiSupport());
		values.put("protocolType", mDevice.getProtocolType());
		values.put("remote_type", mDevice.getRemoteType());
		values.put("support_wireless", mDevice.isWirelessHeadsetSupport());
		values.put("support_tange", mDevice.isTangeSupport());
		values.put("support_suixinkan", mDevice.isSuixinkanSupport());
		values.put("support_capshare", mDevice.isCapShareSupport());
		values.put("support_changename", mDevice.isChangeNameSupport());
		values.put("is64K", mDevice.isIs64K());
		values.put("numerickey", mDevice.getnumerickey());
		return values;
	}
	/**
	 * Holds only the identity fields, so a rename leaves the stored capabilities and connect time
	 * unchanged.
	 */
	public ContentValues getContentValue(HisenseDevice mDevice, String wifiBSSID){
		ContentValues values = new ContentValues();		
		values.put("device_name", mDevice.getName());
		values.put("device_id", mDevice.getDevicID());
		values.put("device_ip", mDevice.getIp());
		values.put("wifi_BSSID", wifiBSSID);
		return values;
	}
	
	
	/**
	 * Uses the same pattern and locale as getCalender. For example, a time of 9:05:07 in the
	 * morning is written as "HH"="09", "mm"="05", "ss"="07".
	 */
	public String getFormatDate(Calendar calender){
		SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.CHINESE);
		String formatDate = format.format(calender.getTime());
		return formatDate;
	}
	
	/**
	 * On a ParseException the stack trace is printed and the returned Calendar still holds the
	 * current time, not a failure marker.
	 */
	public Calendar getCalender(String strdate){
		Calendar mCalendar = Calendar.getInstance();
		try {
			Date date = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.CHINESE).parse(strdate);
			mCalendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return mCalendar;
		
	}
	
}
