package com.zalmevik.multiscreen.dlna;

/**
 * One device on the LAN as the native DLNA library reports it (it fills the fields itself).
 */
public class DeviceInfo {
    public String dev_id;
    public String dev_name;
    public String dev_icon1;
    public String dev_ipinfo;
    public String dev_renderinfo;

    public DeviceInfo() {
    }
}
