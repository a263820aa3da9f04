/*
 * Singleton that turns each request into a command string and passes it, with its target device,
 * to a SendKeyControlHandler bound to its own background HandlerThread. Key presses go through
 * sendCmd, fixed query strings through the EPG and channel methods, input-method and device
 * commands to the input queue, and voice commands to the voice queue. Each method returns at once
 * and the sending happens later on that thread, so true means only that the request was posted.
 */
package com.zalmevik.ms.managers;

import android.os.HandlerThread;
import android.os.Message;

import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;

/**
 * SendKey到队列进行发送的管理
 */
public class SendKeyManager {
    private static SendKeyManager instance = null;
    /**
     * Last device a method was given; getTVAbility fills it from HisenseDeviceManager instead, and
     * getTVSupport leaves it unchanged.
     */
    private HisenseDevice currentDevice = null; // 当前绑定的设备

    /**
     * 命令分发及自定义发送实现类
     */
    private SendKeyControlHandler sendKeyPlayControl;

    private SendKeyManager() {
        // The thread must be started before getLooper is read, since getLooper returns null for a
        // thread not yet started; every send then runs one after another on this single thread.
        HandlerThread asyhandlerThread = new HandlerThread("MultiScreenThread");
        asyhandlerThread.start();

        // Anonymous subclass whose handleMessage ignores messages; work reaches the handler only
        // as posted runnables.
        sendKeyPlayControl = new SendKeyControlHandler(asyhandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }

    public static SendKeyManager getInstance() {
        // Class-level lock, so concurrent first calls build only one instance and one background
        // thread.
        synchronized (SendKeyManager.class) {
            if (null == instance) {
                instance = new SendKeyManager();
            }
            return instance;
        }
    }

    public boolean sendCmd(String strCmd, int keymode, HisenseDevice currentDevice) {
        // The device is stored before the check, so even a rejected null or empty command changes
        // currentDevice.
        this.currentDevice = currentDevice;
        if (null == strCmd || "".equals(strCmd)) {
            return false;
        }
        // The handler keeps only the latest keymode and applies it when the key queue is drained,
        // not per queued key.
        sendKeyPlayControl.sendKeyCode(strCmd, this.currentDevice, keymode);
        return true;
    }

    public boolean getEpgVersion(HisenseDevice currentDevice) {
        this.currentDevice = currentDevice;
        sendKeyPlayControl.getTVEPGversion("GET_CHANNEL_VERSION", this.currentDevice);
        return true;
    }

    public boolean getEpgCount(HisenseDevice currentDevice) {
        this.currentDevice = currentDevice;
        sendKeyPlayControl.getTVEpgCount("GET_CHANNEL_TOTAL", this.currentDevice);
        return true;
    }

    public boolean getCurrentChannel(HisenseDevice currentDevice) {
        this.currentDevice = currentDevice;
        sendKeyPlayControl.getCurrentChannel("GET_CURRENT_CHANNEL", this.currentDevice);
        return true;
    }

    public boolean getEpgList(HisenseDevice currentDevice) {
        this.currentDevice = currentDevice;
        sendKeyPlayControl.getTVEpgListInfo("GET_CHANNEL_LIST", this.currentDevice);
        return true;
    }

    public boolean sendEpgChannel(String mOpString, HisenseDevice currentDevice) {
        this.currentDevice = currentDevice;
        sendKeyPlayControl.sendEpgChannel(mOpString, this.currentDevice);
        return true;
    }

    public boolean startInput(HisenseDevice currentDevice) {
        this.currentDevice = currentDevice;
        // Input-method commands join the input queue, which the handler drains after a 30 ms
        // delay.
        sendKeyPlayControl.sendInputValue("START_INPUT_METHOD", this.currentDevice);
        return true;
    }

    public boolean getTVContent(HisenseDevice currentDevice) {
        this.currentDevice = currentDevice;
        sendKeyPlayControl.sendInputValue("GET_TV_CONTENT", this.currentDevice);
        return true;
    }

    public boolean closeInput(HisenseDevice currentDevice) {
        this.currentDevice = currentDevice;
        sendKeyPlayControl.sendInputValue("CLOSE_INPUT_METHOD", this.currentDevice);
        return true;
    }

    public boolean commitInput(HisenseDevice currentDevice) {
        this.currentDevice = currentDevice;
        sendKeyPlayControl.sendInputValue("COMMIT_INPUT_METHOD", this.currentDevice);
        return true;
    }

    public boolean startBeat(HisenseDevice currentDevice) {
        this.currentDevice = currentDevice;
        sendKeyPlayControl.sendInputValue("TICK_INPUT_METHOD", this.currentDevice);
        return true;
    }

    public boolean sendContent(String value, HisenseDevice currentDevice) {
        this.currentDevice = currentDevice;
        // Payload commands join a fixed prefix and the value with a $; for example, "abc" becomes
        // "SEND_EDIT_CONTENT$abc", and a null value becomes "SEND_EDIT_CONTENT$null".
        String inputValue = "SEND_EDIT_CONTENT$" + value;
        sendKeyPlayControl.sendInputValue(inputValue, this.currentDevice);
        return true;
    }

    public boolean sendConnect(String info, HisenseDevice currentDevice) {
        this.currentDevice = currentDevice;
        String inputValue = "SEND_DEVICE_CONNECT$" + info;
        sendKeyPlayControl.sendInputValue(inputValue, this.currentDevice);
        return true;
    }

    public boolean changeTVName(String name, HisenseDevice currentDevice) {
        this.currentDevice = currentDevice;
        String inputValue = "SEND_CHANGE_TVNAME$" + name;
        sendKeyPlayControl.sendInputValue(inputValue, this.currentDevice);
        return true;
    }

    public boolean getTVSupport(HisenseDevice currentDevice) {
        // Unlike the other senders, this checks for a null device and does not store it in
        // currentDevice.
        if (currentDevice == null) {
            return false;
        }
        sendKeyPlayControl.sendInputValue("GET_TV_SUPPORT", currentDevice);
        return true;
    }

    public boolean startVoice(HisenseDevice currentDevice) {
        this.currentDevice = currentDevice;
        sendKeyPlayControl.sendVoiceValue("START_VOICE_CONTROL", this.currentDevice);
        return true;
    }

    public boolean closeVoice(HisenseDevice currentDevice) {
        this.currentDevice = currentDevice;
        sendKeyPlayControl.sendVoiceValue("CLOSE_VOICE_CONTROL", this.currentDevice);
        return true;
    }

    public boolean getTVAbility() {
        // Reads the device from HisenseDeviceManager rather than a parameter and returns false
        // without sending when none is set.
        currentDevice = HisenseDeviceManager.getInstance().getCurrentDevice();
        if (currentDevice == null) {
            return false;
        }
        sendKeyPlayControl.sendInputValue("GET_TV_ABILITY", currentDevice);
        return true;
    }

    public boolean sendDisConnect(HisenseDevice currentDevice) {
        this.currentDevice = currentDevice;
        // Sent bare, with no $ and no payload, unlike the connect command.
        String inputValue = "SEND_DEVICE_DISCONNECT" ;
        sendKeyPlayControl.sendInputValue(inputValue, this.currentDevice);
        return true;
    }
}
