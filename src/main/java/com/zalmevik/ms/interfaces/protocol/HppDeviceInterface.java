/*
 * Opens a 64k transport connection to one device and relays messages both ways. padInit records
 * the target, registers the receive handler and starts a DeviceConnectThread, which under the
 * instance lock replaces any old transport, connects, and reports the outcome to the device
 * manager. Outbound calls send only while the connect flag is true and a transport exists. Inbound
 * messages are split into a name and a value and routed to the input, EPG or voice callback held
 * by the device interface singleton; protocol errors release the transport.
 */
package com.zalmevik.ms.interfaces.protocol;

import android.os.Handler;

import com.zalmevik.hs_demo_control.Hs_Protocol_Interface;
import com.zalmevik.hs_demo_control.Interface_transport_64k;
import com.zalmevik.ms.Utils.Log;
import com.zalmevik.ms.Utils.Util;
import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;
import com.zalmevik.ms.interfaces.base.EpgInterface;
import com.zalmevik.ms.interfaces.base.InputInterface;
import com.zalmevik.ms.interfaces.base.VoiceInterface;
import com.zalmevik.ms.managers.SendKeyManager;
import com.zalmevik.ms.xmlReader.ReadXml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class HppDeviceInterface {
    private static final String TAG = "HppDeviceInterface";

    private static HppDeviceInterface hppDeviceInterface;

    private HisenseDeviceManager deviceManager;

    /**
     * Callbacks are fetched from it on every incoming message instead of being cached, so a
     * callback set after padInit still receives events.
     */
    private HisenseDeviceInterface deviceInterface;

    /**
     * Static field that is replaced on each successful GET_CHANNEL_LIST parse. If parsing fails,
     * the previous list stays and is not passed to the callback.
     */
    private static ArrayList<String> epgs = new ArrayList<String>();

    /**
     * Set by padInit and captured by each DeviceConnectThread when it is created, so it must be
     * assigned before the thread is constructed.
     */
    private static HisenseDevice mConnectDevice = null;

    /** 64连接情况 */
    private boolean connect = false;

    /** 发送器 */
    private Interface_transport_64k hppTransport_64k;

    private SendKeyManager sendkeymanager;

    private Handler mTvStateCallBackHandler;

    /**
     * Volatile so each connect thread, once it takes the lock, sees the latest thread assigned by
     * padInit and can tell whether it was superseded.
     */
    private volatile DeviceConnectThread deviceConnectThread;

    public HppDeviceInterface() {
        deviceManager = HisenseDeviceManager.getInstance();
        deviceInterface = HisenseDeviceInterface.getInstance();
        sendkeymanager = SendKeyManager.getInstance();
    }

    public static HppDeviceInterface getHppInterface() {
        // Locking on the class makes the null check and the creation atomic, so concurrent first
        // callers share one instance.
        synchronized (HppDeviceInterface.class) {
            if (hppDeviceInterface == null) {
                hppDeviceInterface = new HppDeviceInterface();
            }
            return hppDeviceInterface;
        }
    }

    /**
     * 断开连接并释放发送器
     */
    public void padUnInit() {
        // Closes the client before dropping the reference. The connect flag is left as it is, but
        // both senders also require a non-null transport, so nothing is sent afterwards.
        if (hppTransport_64k != null) {
            hppTransport_64k.client_disconnect();
            hppTransport_64k = null;
        }
    }

    /**
     * 初始化
     * 
     * @param device
     *            要连接的设备
     */
    public void padInit(HisenseDevice device) {

        // A null device does nothing: no handler is registered, no thread starts and no callback
        // runs.
        if (null != device) {
            mConnectDevice = device;
            // The handler is registered before the thread starts, so it is in place before the
            // connection can deliver messages.
            initCallBack();
            Log.v(TAG, "padInit mConnectDevice = " + mConnectDevice);
            // Each call starts a new thread and overwrites the field. An earlier thread that has
            // not begun connecting skips its attempt.
            deviceConnectThread = new DeviceConnectThread();
            deviceConnectThread.start();
        }

    }

    /**
     * 发起连接
     * 
     * @param device
     */
    private boolean connect(HisenseDevice device) {
        /** 建立发送器交互 */
        if (device != null) {
            try {
                // Releases any earlier transport first, so a reconnect closes the earlier client
                // before creating a new one.
                padUnInit();
                hppTransport_64k = new Interface_transport_64k();
                // Only a return of 0 sets connect to true; a return such as -1, or an exception
                // during setup, leaves it false.
                int connect_ret = hppTransport_64k.client_connect(device.getIp(),
                        60030);
                connect = (connect_ret == 0) ? true : false;
                Log.d(TAG, "private protocol connect 64k "
                        + device.getIp()
                        + ((connect_ret == 0) ? " sucess!" : " fail!"));
            } catch (Exception e) {
                connect = false;
                e.printStackTrace();
            }
            return connect;
        }

        // A null device returns false without touching the current transport or the flag.
        return false;
    }

    private void initCallBack() {
        Hs_Protocol_Interface hs_protocol = new Hs_Protocol_Interface() {
            @Override
            public void notify_recv_exception(String exceptinfo, int errnum) {
                Log.d(TAG, "exception is " + exceptinfo + " ||||errnum is "
                        + errnum);
                // Code 507 also clears the connect flag and notifies the input callback before
                // releasing the transport; any other code only releases the transport and leaves
                // the flag unchanged.
                switch (errnum) {
                case 507:// 主动断开
                    connect = false;
                    InputInterface.CallBack inputCallBack = deviceInterface.getInputCallBack();
                    if (null != inputCallBack) {
                        inputCallBack.inputDisconectCallBack();
                    }
                    /** 清除缓存中的连接 */
                    padUnInit();
                    break;
                default:
                    padUnInit();
                    break;
                }
            }

            @Override
            public void notify_recv_svrinfo(String svrInfo, int direction) {
                // info[0] is the message name. For every branch except CLOSE_VOICE_CONTROL and
                // START_VOICE_RECOGNITION, info[1] is its value; unknown names are ignored.
                String[] info = Util.doSpilt(svrInfo);

                Log.d(TAG, "notify_recv_svrinfo======>" + info[0]);

                if ("START_INPUT_METHOD".equals(info[0])) {
                    InputInterface.CallBack inputCallBack = deviceInterface.getInputCallBack();
                    if (null != inputCallBack) {
                        inputCallBack.inputContentCallBack(info[1]);
                    }
                } else if ("SEND_CHANGE_TVNAME".equals(info[0])) {
                    InputInterface.CallBack inputCallBack = deviceInterface.getInputCallBack();
                    if (null != inputCallBack) {
                        inputCallBack.inputChangeTvNameCallBack(info[1]);
                    }
                } else if ("GET_TV_SUPPORT".equals(info[0])) {
                    Log.v(TAG, "updateDeviceAbility::" + info[1]);
                }
                /** Epg */
                else if ("GET_CHANNEL_TOTAL".equals(info[0])) {
                    // A non-numeric value makes parseInt throw NumberFormatException, which leaves
                    // this handler before the EPG callback is fetched.
                    int epgCount = Integer.parseInt(info[1]);
                    EpgInterface.CallBack epgCallBack = deviceInterface.getEpgCallBack();
                    if (null != epgCallBack) {
                        epgCallBack.epgCountCallBack(epgCount);
                    }
                } else if ("GET_CHANNEL_VERSION".equals(info[0])) {
                    EpgInterface.CallBack epgCallBack = deviceInterface.getEpgCallBack();
                    if (null != epgCallBack) {
                        epgCallBack.epgVersionCallBack(info[1]);
                    }
                } else if ("GET_CHANNEL_LIST".equals(info[0])) {
                    // Every ampersand is removed before parsing, so a value such as a&b reaches
                    // the parser as ab.
                    String epgString = info[1].replace("&", "");
                    // The old reference is kept so the identity check below can tell whether
                    // parsing assigned a new list. Any new list object triggers the callback, even
                    // one equal in content to the old list.
                    ArrayList<String> previousEpgs = epgs;
                    xmlString2MapObject(epgString);
                    EpgInterface.CallBack epgCallBack = deviceInterface.getEpgCallBack();
                    if (null != epgCallBack && epgs != previousEpgs) {
                        epgCallBack.epgListCallBack(epgs);
                    }
                } else if ("GET_CURRENT_CHANNEL".equals(info[0])) {
                    EpgInterface.CallBack epgCallBack = deviceInterface.getEpgCallBack();
                    if (null != epgCallBack) {
                        epgCallBack.epgCurrentChannelCallBack(info[1]);
                    }
                }
                /** Voice */
                else if ("START_VOICE_CONTROL".equals(info[0])) {
                    VoiceInterface.CallBack voiceCallBack = deviceInterface.getVoiceCallBack();
                    if (null != voiceCallBack) {
                        // The status is parsed as an int; a non-numeric value throws
                        // NumberFormatException before voiceStarted runs.
                        voiceCallBack.voiceStarted(Integer.parseInt(info[1]));
                    }
                } else if ("CLOSE_VOICE_CONTROL".equals(info[0])) {
                    VoiceInterface.CallBack voiceCallBack = deviceInterface.getVoiceCallBack();
                    if (null != voiceCallBack) {
                        voiceCallBack.voiceClosed();
                    }
                } else if ("START_VOICE_RECOGNITION".equals(info[0])) {
                    VoiceInterface.CallBack voiceCallBack = deviceInterface.getVoiceCallBack();
                    if (null != voiceCallBack) {
                        voiceCallBack.voiceRecognitionStarted();
                    }
                }
            }
        };
        // 设置回调接口
        Interface_transport_64k.setCallfunc(hs_protocol);
    }

    /**
     * 转换xml字符串
     * 
     * @param xml
     */
    protected void xmlString2MapObject(String xml) {
        InputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // Assigns the field directly, so the caller reads the result from epgs rather than
            // from a return value.
            epgs = ReadXml.readXmlByPull(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息传输
     * 
     * @param device
     * @param sendtypeHs
     * @param code
     */

    public int sendMessageToTransport(HisenseDevice device, int sendtypeHs,
            String code) {
        // Return codes: -1 when not connected or when no transport exists, -3 when sending throws,
        // and otherwise the transport's own result, where 0 is logged as success.
        int send_ret = -1;
        if (connect) {
            /** 64k 协议 */
            try {
                if (hppTransport_64k != null) {
                    // The first, second and last arguments are fixed and the key-mode slot is 0.
                    // Only the code string and the type come from the caller, for example type 4
                    // from the EPG helpers.
                    send_ret = hppTransport_64k.send_keystr(2,
                                                            10,
                                                            code,
                                                            0,
                                                            sendtypeHs,
                                                            0);
                    Log.d(TAG, "send message to hs_transport 64k " + code
                            + ((send_ret == 0) ? " success!" : " fail!"));
                }
            } catch (Exception e) {
                send_ret = -3;
                e.printStackTrace();
            }
        }

        return send_ret;

    }

    /**
     * Uses the same guards as sendMessageToTransport, but the result is only logged, so the caller
     * cannot tell whether the key was sent. It differs only in passing the caller's key mode
     * instead of 0.
     */
    public void sendKey(HisenseDevice device, int sendtypeKeyvalue,
            String key_Code_long, int keymode) {
        if (connect) {
            /** 64k 协议 */
            try {
                if (hppTransport_64k != null) {
                    int send_ret = hppTransport_64k.send_keystr(2,
                                                                10,
                                                                key_Code_long,
                                                                keymode,
                                                                sendtypeKeyvalue,
                                                                0);
                    Log.d(TAG, "sendKey ret 64k " + send_ret);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Handler getTvStateCallBackHandler() {
        return mTvStateCallBackHandler;
    }

    public void setTvStateCallBackHandler(Handler tvStateCallBackHandler) {
        this.mTvStateCallBackHandler = tvStateCallBackHandler;
    }

    class DeviceConnectThread extends Thread {

        /**
         * Final, so a later padInit that changes mConnectDevice does not change which device this
         * thread connects to.
         */
        private final HisenseDevice device = mConnectDevice;

        @Override
        public void run() {
            Log.v(TAG, "DeviceConnectThread");
            // Holding the outer instance lock makes connect attempts run one at a time, so two
            // threads never build transports at once.
            synchronized (HppDeviceInterface.this) {
                // Checked inside the lock, so a thread superseded while it waited for the lock
                // also returns without connecting.
                if (deviceConnectThread != this) {
                    return;
                }
                boolean ret = HppDeviceInterface.this.connect(device);
                // Without a manager callback the outcome is only logged; neither
                // setDeviceConnectInfo nor setCurrentDevice runs, even on success.
                if (null != deviceManager.getCallBack()) {
                    if (ret) {
                        deviceManager.setDeviceConnectInfo(device);
                    } else {
                        // On failure the device is still recorded as current, before
                        // onDeviceConnectFailed runs.
                        deviceManager.setCurrentDevice(device);
                        deviceManager.getCallBack().onDeviceConnectFailed();
                    }
                } else {
                    Log.d(TAG, "device call back not set!");
                }
            }
        }

    }

}
