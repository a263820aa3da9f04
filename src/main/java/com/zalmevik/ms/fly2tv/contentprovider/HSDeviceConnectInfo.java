/*
 * Plain holder pairing a device with the time it was connected and the BSSID of the Wi-Fi network
 * in use, with no logic beyond getters and setters.
 */
package com.zalmevik.ms.fly2tv.contentprovider;

import com.zalmevik.ms.deviceinfo.HisenseDevice;

import java.util.Calendar;

public class HSDeviceConnectInfo {
	private HisenseDevice device;
	private Calendar connectTime;
	private String wifiBSSID;
	public HisenseDevice getDevice() {
		return device;
	}
	public void setDevice(HisenseDevice device) {
		this.device = device;
	}
	public Calendar getConnectTime() {
		return connectTime;
	}
	public void setConnectTime(Calendar connectTime) {
		this.connectTime = connectTime;
	}
	public String getWifiBSSID() {
		return wifiBSSID;
	}
	/**
	 * Sets the field that getWifiBSSID returns.
	 */
	public void setWifiSSID(String wifiBSSID) {
		this.wifiBSSID = wifiBSSID;
	}
}
