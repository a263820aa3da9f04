/*
 * Declares the device-management contract: set up with a context and a pad flag, search for
 * devices, read the found list or count, look one up by name or IP, connect to one, then
 * disconnect and release resources. Outcomes arrive through the nested CallBack rather than return
 * values, so connectDevice and the search methods return nothing.
 */
package com.zalmevik.ms.interfaces.base;

import android.content.Context;

import com.zalmevik.ms.deviceinfo.HisenseDevice;

import java.util.ArrayList;

public interface DeviceManager {
    /**
     * In HppDeviceInterface a failed connect attempt records the device as current and then calls
     * onDeviceConnectFailed; a successful one hands the device to the manager's
     * setDeviceConnectInfo and does not call this interface.
     */
    public static interface CallBack {

        public void onDeviceConnected();

        public void onDeviceConnectFailed();

        public void onDeviceDisConnect();

        public void onDeviceListFindFinished();
    }

    /**
     * 开始搜索设备;
     */
    public void startFindDevice();

    /**
     * 停止搜索设备;
     */
    public void stopFindDevice();

    /**
     * 释放设备资源;
     */
    public void unInit();

    /**
     * 设置搜索设备结果回调接口;
     * 
     * @param callBack
     *            回调;
     **/
    public void setDeviceCallBack(CallBack callBack);

    /**
     * 获取搜索到的设备列表;
     */
    public ArrayList<HisenseDevice> getDeviceList();

    /**
     * 连接指定设备;
     * 
     * @param device
     *            通过搜索得到的设备实体信息
     */
    public void connectDevice(HisenseDevice device);

    /**
     * 获取当前连接设备;
     */
    public HisenseDevice getCurrentDevice();

    /**
     * 断开连接当前设备
     */
    public void disConnectDevice();

    /**
     * 获取搜索到的设备数量
     */
    public int getDeviceCount();

    /**
     * 根据设备名称，获取设备对象
     * 
     * @param deviceName
     *            设备名称
     */
    public HisenseDevice getDeviceByName(String deviceName);

    /**
     * 根据设备IP，获取设备对象
     * 
     * @param deviceIp
     *            设备IP
     */
    public HisenseDevice getDeviceByIp(String deviceIp);

    /**
     * 初始化HisenseDeviceManager
     * 
     * @param context
     *            上下文名
     * @param isPad
     *            支持pad
     * */
    public void init(Context context, boolean isPad);

    /**
     * 启动配网服务
     * */
    public void initDlnaService();

    /**
     * 开始刷新设备
     * */
    public void startRefreshDevice();

    /**
     * 停止配网服务
     * */
    public void unInitDlnaService();
}
