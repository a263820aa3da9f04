package com.zalmevik.ms.managers;

import android.content.Context;

import com.zalmevik.ms.deviceinfo.HisenseDevice;

/**
 * Device manager for a transport below HisenseDeviceManager.
 */
public interface InsideDeviceManager {

    public void init(Context context);

    public void unInit();

    public void connectDevice(HisenseDevice device);

    public void disConnectDevice();
}
