/*
 * Singleton InsideDeviceManager that passes connection work to the HppDeviceInterface singleton:
 * connectDevice calls padInit with the device, disConnectDevice and unInit call padUnInit, and
 * init does nothing.
 */
package com.zalmevik.ms.managers;

import android.content.Context;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.interfaces.protocol.HppDeviceInterface;

public class HppDeviceManager implements InsideDeviceManager {
    private static HppDeviceManager hppDeviceManager = null;

    /***
     * 设备管理的实现类
     * @return 实例引用
     */
    public static HppDeviceManager getHppDeviceManager() {
        // Class-level lock, so concurrent first calls create only one instance.
        synchronized (HppDeviceManager.class) {
            if (hppDeviceManager == null) {
                hppDeviceManager = new HppDeviceManager();

            }
            return hppDeviceManager;
        }
    }

    @Override
    public void init(Context mContext) {

    }

    @Override
    public void unInit() {
        HppDeviceInterface.getHppInterface().padUnInit();
        try {
            // Any Throwable is only printed, and the static field still holds this object, so
            // getHppDeviceManager keeps returning it afterwards.
            hppDeviceManager.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void connectDevice(HisenseDevice currentDevice) {
        HppDeviceInterface.getHppInterface().padInit(currentDevice);
    }

    @Override
    public void disConnectDevice() {
        HppDeviceInterface.getHppInterface().padUnInit();
    }

}
