/*
 * Declares voice control: start and close a voice session, send raw audio bytes, toggle
 * translation, and receive TV-side status. In HppDeviceInterface these callbacks fire on
 * START_VOICE_CONTROL with an integer status, and on START_VOICE_RECOGNITION and
 * CLOSE_VOICE_CONTROL messages.
 */
package com.zalmevik.ms.interfaces.base;

public interface VoiceInterface {
    public static interface CallBack {

        /**
         * 语音状态回调;
         * */
        public void voiceStarted(int status);

        /**
         * 语音识别启动;
         * */
        public void voiceRecognitionStarted();

        /**
         * 语音识别关闭;
         * */
        public void voiceClosed();
        
    }

    /**
     * 设置语音回调接口;
     * 
     * @param callBack
     *            回调;
     * */
    public void setVoiceCallBack(CallBack callBack);

    /**
     * 发起语音设置的移动端触发;
     * */
    public boolean startVoice();

    public boolean closeVoice();

    /**
     * 发送语音数据;
     * */
    public boolean sendVoiceData(byte[] voicedata);

    /**
     * 语音翻译开始;
     * */
    public boolean startTranslate();

    /**
     * 语音翻译关闭;
     * */
    public boolean closeTranslate();

}
