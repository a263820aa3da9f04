/*
 * Streams recorded microphone audio to the current device. A static initializer starts one
 * background HandlerThread and registers a listener with RecorderInferface. Start and Close post
 * their work to that thread, so the tasks run one after another in the order they were called.
 * Each recorded buffer reaches the listener, which calls Send; Send routes the buffer by the
 * current device's transport protocol. When no current device is set, nothing happens.
 */
package com.zalmevik.voice;

import android.os.Handler;
import android.os.HandlerThread;

import com.zalmevik.ms.Utils.Log;
import com.zalmevik.ms.deviceinfo.HisenseDevice;
import com.zalmevik.ms.interfaces.HisenseDeviceInterface;
import com.zalmevik.ms.interfaces.HisenseDeviceManager;
import com.zalmevik.ms.subfunc.pcmRecorder.PcmRecorder;
import com.zalmevik.ms.subfunc.pcmRecorder.RecorderInferface;
import com.zalmevik.ms.subfunc.pcmRecorder.SpeechError;

public class SoundTranslateInterface {
    /**
     * The single RecordClient shared by Start, Close and Send on the socket path.
     */
    private static RecordClient proxy = new RecordClient();
    private static String TAG = "SoundTranslateInterface";
    private static HandlerThread m_transThread = new HandlerThread("SoundTranslate");
    private static Handler m_transHandler;
    private static PcmRecordListenerForTrans m_listener;
    static {
        m_transThread.start();
        m_transHandler = new Handler(m_transThread.getLooper());
        m_listener = new PcmRecordListenerForTrans();
        RecorderInferface.init(m_listener);
    }

    private SoundTranslateInterface() {
    }
    /**
     * Returns 0 at once, before the posted task has run, so the result says nothing about whether
     * recording began.
     */
    public static int Start(){
        Runnable task1 = new Runnable() {
            @Override
            public void run() {
                HisenseDevice device = HisenseDeviceManager.getInstance().getCurrentDevice();
                if(device!=null){
                    Log.v(TAG,"device protocol =" + device.getTransProtocol()+"device ip =" + device.getIp()+"device port" + device.isVoiceControlSupport());

                    // Protocol 1 needs no socket: recording starts, and Send routes buffers
                    // through the device interface.
                    if(device.getTransProtocol() == 1){
                        RecorderInferface.startRecord();
                    }else{
                        try {
                            // For any other protocol, a client is opened to the device's IP on
                            // port 20000, and recording starts only if startClient returns 0. Any
                            // exception is logged and recording stays off.
                            proxy.openClient(device.getIp(), 20000);
                            int ret = proxy.startClient();
                            if(ret==0){
                                RecorderInferface.startRecord();
                            }
                        } catch (Exception e) {
                            Log.v(TAG,"voice Exception"+e.toString());
                        }
                    }
                }
            }
        };
        m_transHandler.post(task1);
        return 0;
    }

    public static void Close(){
        Runnable task1 = new Runnable() {
            @Override
            public void run() {
                HisenseDevice device = HisenseDeviceManager.getInstance().getCurrentDevice();
                if(device!=null){
                    if(device.getTransProtocol() == 1){
                        RecorderInferface.stopRecord();
                    }else{
                        try {
                            // Recording stops before the client is closed, so no buffers are
                            // sent to a closed client.
                            RecorderInferface.stopRecord();
                            proxy.closeClient();  
                        } catch (Exception e) {
                            Log.v(TAG,"voice Exception"+e.toString());
                        }
                    }
                }
            }
        };
        m_transHandler.post(task1);
    }

    public static void Send(byte[] msg, int size){
        // The current device is looked up again for every buffer, so a change of device while
        // recording switches the route for later buffers. size is used only on the socket path;
        // the device interface receives the whole array.
        HisenseDevice device = HisenseDeviceManager.getInstance().getCurrentDevice();
        if(device!=null){
            if(device.getTransProtocol() == 1){
                HisenseDeviceInterface.getInstance().sendVoiceData(msg);
            }else{
                proxy.send(msg, size);
            }
        }
    }

    static class PcmRecordListenerForTrans implements PcmRecorder.PcmRecordListener {

        /**
         * Recorder errors are dropped here without logging.
         */
        @Override
        public void onError(SpeechError error) {
        }

        @Override
        public void onRecoedBuffer(byte[] dataBuffer, int size) {
            Log.i("devuser", "PcmRecordListener onRecoedBuffer ");
            Send(dataBuffer,size);
        }
    }

}
