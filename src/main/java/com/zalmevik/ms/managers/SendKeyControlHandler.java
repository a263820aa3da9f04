package com.zalmevik.ms.managers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.interfaces.protocol.HisenseDataInterface;

import java.util.ArrayList;

/**
 * 将传入的key值存到Handler控制队列里，依次发送
 *
 */
public class SendKeyControlHandler extends Handler {
    /**
     * One queue each for keys, input commands and voice commands, each with the devices they were
     * queued for. Each runnable takes index 0 off and sends it, so items go out in the order they
     * were added.
     */
    private ArrayList<String> mKeys = new ArrayList<String>();
    private final ArrayList<HisenseDevice> mKeyDevices = new ArrayList<HisenseDevice>();
    private ArrayList<String> mInput = new ArrayList<String>();
    private final ArrayList<HisenseDevice> mInputDevices = new ArrayList<HisenseDevice>();
    private ArrayList<String> mVoice = new ArrayList<String>();
    private final ArrayList<HisenseDevice> mVoiceDevices = new ArrayList<HisenseDevice>();
    /**
     * Value and device of the request now running: postRequest sets them on the handler thread
     * right before the request's runnable reads them.
     */
    private String mOpValue;
	private HisenseDevice mCurrentDevice = null;
	private int mKeyMode;

    public SendKeyControlHandler() {
    }

    public SendKeyControlHandler(Looper mlooper) {
        super(mlooper);
    }

    private Runnable sendKeyRunnable = new Runnable() {

        @Override
        public void run() {
            // One run sends every queued key, including keys added by later posts. Runs posted for
            // those keys then find an empty list and send nothing. mKeyMode is read at send time,
            // so the last mode set applies to the whole batch.
            sendQueued(mKeys, mKeyDevices, 1);
        }

    };

    private Runnable inputRunnable = new Runnable() {
        @Override
        public void run() {
            // The input queue always sends with mode 0, whatever mode the key queue last used.
            sendQueued(mInput, mInputDevices, 2);
        }

    };

    private Runnable channelRunnable = new Runnable() {
        @Override
        public void run() {
            HisenseDataInterface.getCurrentChannel(mCurrentDevice, mOpValue);
        }

    };

    private Runnable getEPGVersionThread = new Runnable() {
        @Override
        public void run() {
            HisenseDataInterface.getEPGVersion(mCurrentDevice, mOpValue);
        }
    };

    private Runnable getEpgInfoThread = new Runnable() {
        @Override
        public void run() {
            HisenseDataInterface.getEPGList(mCurrentDevice, 0, 0, mOpValue);
        }
    };

    private Runnable getEpgCountThread = new Runnable() {
        @Override
        public void run() {
            HisenseDataInterface.getEPGCount(mCurrentDevice, mOpValue);
        }
    };

    private Runnable epgChannelRunnable = new Runnable() {
        @Override
        public void run() {
            HisenseDataInterface.sendEpgChannel(mCurrentDevice, mOpValue);
        }
    };

    private Runnable voiceRunnable = new Runnable() {
        @Override
        public void run() {
            sendQueued(mVoice, mVoiceDevices, 3);
        }

    };

    /**
     * Sends and removes the queued values in order, each to the device it was queued for. Only
     * the key queue (type 1) uses mKeyMode.
     */
    private void sendQueued(ArrayList<String> values, ArrayList<HisenseDevice> devices, int type) {
        while (true) {
            String value;
            HisenseDevice device;
            synchronized (values) {
                if (values.size() == 0) {
                    return;
                }
                value = values.remove(0);
                device = devices.remove(0);
            }
            HisenseDataInterface.sendKey(device, type, value, type == 1 ? mKeyMode : 0);
        }
    }

    /**
     * Posts the request with the value and device it was called with, so a later request posted
     * before it runs does not change them.
     */
    private void postRequest(final Runnable request, final String opValue, final HisenseDevice device) {
        post(new Runnable() {
            @Override
            public void run() {
                mOpValue = opValue;
                mCurrentDevice = device;
                request.run();
            }
        });
    }

    private static void queue(ArrayList<String> values, ArrayList<HisenseDevice> devices,
            String value, HisenseDevice device) {
        synchronized (values) {
            values.add(value);
            devices.add(device);
        }
    }

    /**
     * Empty body: all work reaches this handler as posted runnables, not messages.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    public void sendKeyCode(String key, HisenseDevice devicedID, int keymode) {
    	mCurrentDevice = devicedID;
        queue(mKeys, mKeyDevices, key, devicedID);
        mKeyMode = keymode;
        post(sendKeyRunnable);
    }

    void sendInputValue(String input, HisenseDevice devicedID) {
    	mCurrentDevice = devicedID;
        queue(mInput, mInputDevices, input, devicedID);
        // Input values are posted 30 ms later. All the other requests are posted at once.
        postDelayed(inputRunnable, 30);
    }

    public void getCurrentChannel(String opValue, HisenseDevice devicedID) {
        postRequest(channelRunnable, opValue, devicedID);
    }

    public void getTVEPGversion(String opValue, HisenseDevice devicedID) {
        postRequest(getEPGVersionThread, opValue, devicedID);
    }

    public void getTVEpgListInfo(String string, HisenseDevice devicedID) {
        postRequest(getEpgInfoThread, string, devicedID);
    }

    public void getTVEpgCount(String string, HisenseDevice devicedID) {
        postRequest(getEpgCountThread, string, devicedID);
    }

    public void sendEpgChannel(String mOpString, HisenseDevice mCurrentDevice) {
        postRequest(epgChannelRunnable, mOpString, mCurrentDevice);
    }

    public void sendVoiceValue(String input, HisenseDevice devicedID) {
        mCurrentDevice = devicedID;
        queue(mVoice, mVoiceDevices, input, devicedID);
        post(voiceRunnable);
    }
}
