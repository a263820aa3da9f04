/*
 * Holds one process-wide device list in a static field shared by every caller. addAll replaces its
 * contents, and getDeviceList returns the list itself, so changes made through it alter the shared
 * list.
 */
package com.zalmevik.ms.deviceinfo;

import java.util.ArrayList;

public class HisenseDeviceList {

    private static ArrayList<HisenseDevice> deviceList = new ArrayList<HisenseDevice>();

    public static ArrayList<HisenseDevice> getDeviceList() {
        return deviceList;
    }

    public static void deviceListClear() {
        deviceList.clear();
    }

    public static void addAll(ArrayList<HisenseDevice> devicelists) {
        deviceList.clear();
        deviceList.addAll(devicelists);
    }

    public static int getDeviceCount() {
        return deviceList.size();
    }

    /**
     * Linear scan that returns the first device whose name equals name, or null if none does. A
     * null name throws NullPointerException once the list is non-empty.
     */
    public static HisenseDevice getDeviceByName(String name) {
        HisenseDevice device = null;
        for (int i = 0; i < getDeviceCount(); i++) {
            device = deviceList.get(i);
            if (name.equals(device.getName()))
                break;
            device = null;
        }
        return device;
    }

    public static HisenseDevice getDeviceByIp(String ip) {
        HisenseDevice device = null;
        for (int i = 0; i < getDeviceCount(); i++) {
            device = deviceList.get(i);
            if (ip.equals(device.getIp()))
                break;
            device = null;
        }
        return device;
    }


}
