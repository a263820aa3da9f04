/*
 * Static helpers that forward EPG queries, channel selection and key presses to the
 * HppDeviceInterface singleton. The EPG helpers send the caller's code string as the whole message
 * with type value 4. Every method returns nothing and drops the send result, so replies arrive
 * only later, through the EPG callback dispatched in HppDeviceInterface.
 */
package com.zalmevik.ms.interfaces.protocol;

import com.zalmevik.ms.deviceinfo.HisenseDevice;

public class HisenseDataInterface {
    public static void getEPGVersion(HisenseDevice mCurrentDevice, String code) {
        HppDeviceInterface.getHppInterface().sendMessageToTransport(mCurrentDevice,
                                                                    4,
                                                                    code);

    }

    public static void getEPGCount(HisenseDevice mCurrentDevice, String code) {
        HppDeviceInterface.getHppInterface().sendMessageToTransport(mCurrentDevice,
                                                                    4,
                                                                    code);
    }

    public static void getEPGList(HisenseDevice mCurrentDevice, int start, int end,
            String code) {
        HppDeviceInterface.getHppInterface().sendMessageToTransport(mCurrentDevice,
                                                                    4,
                                                                    code);

    }

    public static void getCurrentChannel(HisenseDevice mCurrentDevice,
            String code) {
        HppDeviceInterface.getHppInterface().sendMessageToTransport(mCurrentDevice,
                                                                    4,
                                                                    code);
    }

    public static void sendEpgChannel(HisenseDevice device,
            String selectTVChannelID) {
    	// For a channel ID of 12 the message is PLAY_CHANNEL$12. The ID is appended as given, so a
    	// null ID yields PLAY_CHANNEL$null.
    	String mOpValue = "PLAY_CHANNEL$" + selectTVChannelID;
        // 发送指令
        HppDeviceInterface.getHppInterface().sendMessageToTransport(device, 
                                                                    4,
                                                                    mOpValue);
    }

    public static void sendKey(HisenseDevice device, int sendtypeKeyvalue,
            String key_Code_long, int keymode) {
        // Passes the caller's type and key mode through unchanged; as with the EPG helpers,
        // nothing is sent while the link is disconnected.
        HppDeviceInterface.getHppInterface().sendKey(device,
                                                     sendtypeKeyvalue,
                                                     key_Code_long,
                                                     keymode);
    }
}
