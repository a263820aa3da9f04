/*
 * Declares the text-input link between phone and TV. startSendConnect opens the link to a TV IP,
 * startBeat sends heartbeats, startInput, sendContent, commitInput and closeInput start, fill,
 * commit and close input, and startSendDisConnect tears the link down. TV-side events come back
 * through CallBack; in HppDeviceInterface the disconnect callback fires on error code 507, and the
 * two content callbacks receive the value after the message name.
 */
package com.zalmevik.ms.interfaces.base;

public interface InputInterface {
    public static interface CallBack {
        /**
         * 电视端断开连接;
         * */
        public void inputDisconectCallBack();

        /**
         * 电视端回传发往电视端的内容 ，调用方可作为提示;
         * */
        public void inputContentCallBack(String content);

        /**
         * 电视端发起改变手机端输入框时回调;
         * */
        public void inputChangeTvNameCallBack(String content);
        
        /**
         * 是否支持电视输入法;
         * */
        public void inputChangeSupportCallBack(String content);
    }

    /**
     * 设置输入回调接口;
     * 
     * @param callBack
     *            回调;
     */
    public void setInputCallBack(CallBack callBack);

    /**
     * 发起输入;
     */
    public boolean startInput();

    /**
     * 发送内容;
     */
    public boolean sendContent(String content);

    /**
     * 提交;
     */
    public boolean commitInput();

    /**
     * 关闭输入;
     */
    public boolean closeInput();

    /**
     * 手动获取电视端内容;
     */
    public boolean getTvContent();

    /**
     * 根据模式发起对传输链路的连接;
     * 
     * @param tvIp
     *            电视端IP; 发起连接前首先初始化连接;
     */
    public boolean startSendConnect(String tvIp);

    /**
     * 发送心跳;
     */
    public boolean startBeat();

    /**
     * 断开连接，释放资源;
     * */
    public boolean startSendDisConnect();

}
