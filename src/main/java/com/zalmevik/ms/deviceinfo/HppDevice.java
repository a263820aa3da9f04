/*
 * Builds HppDevice records from discovered DeviceInfo entries by parsing two text fields of each
 * entry: the ip info gives host and port, and the render info gives the MAC, the protocol type and
 * the feature flags. getProtocoType gates everything else, so every feature getter returns false
 * or 0 unless the render info has protocol type 0. Most flags are plain substring checks, while
 * mac, remote and numeric key read a "key=value" pair whose value ends at the next newline. The
 * fields are public and are filled only by toHppDeviceInfo.
 */
package com.zalmevik.ms.deviceinfo;

import com.zalmevik.ms.Utils.Log;
import com.zalmevik.multiscreen.dlna.DeviceInfo;

import java.util.ArrayList;

public class HppDevice {
    private static final String TAG="HppDevice";
    public String deviceName;
    public String deviceId;
    public String deviceIp;
    public String devicePort;
    public int deviceType;
    public boolean tvProgramSupport;
    public int inputMethodSupport;
    public String deviceMac;
    
    public String iconUrl;
    public boolean is64K;
    public boolean wifiSupport;
    public boolean suixinkanSupport;
    public boolean capshareSupport;
    public boolean changeTvNameSupport;
    public int voiceSupport;
    public boolean wirelessHeadsetSupport;
    public boolean tangeSupport;
    public int protocolType;
    public int remoteType;
    public int numericKey;
    /**
     * The match is case-sensitive: null or text with neither marker gives 1, and text holding
     * either marker gives 0. For example, "name=CAP01" gives 0, but "name=cap01" gives 1.
     */
    public static int getProtocoType(String val){
        if(val == null)
            return 1;
        else if(val.contains("CAP") || val.contains("Hisense"))
            return 0;
        else
            return 1;        
    }
    
    /**
     * Returns null unless the protocol is 0 and "mac=" is present. The value runs up to the next
     * newline or the end of the text: "x\nmac=aa:bb\n" gives "aa:bb".
     */
    public static String getMacaddr(String val){
        String macaddr=null;
        if(val!=null&&getProtocoType(val)==0){
            if (val.contains("mac=")) {
                // Cutting at the key puts "mac=" at index 0, so lineEnd finds the newline that
                // ends this pair and not one that comes before it.
                val =val.substring(val.indexOf("mac="));
                macaddr=val.substring(val.indexOf("mac=")+4,lineEnd(val));
            }
        }
        return macaddr;
    }
    
    /**
     * For example, "remote=1" has no newline and gives 8, and "remote=1\nx" gives 8 too.
     */
    private static int lineEnd(String s){
        int end=s.indexOf("\n");
        return end<0 ? s.length() : end;
    }
    
    public static String getHostIp(String supportstr){
        String ip=null;
        if(supportstr==null)
            return null;
        Log.v(TAG,"getHostIp "+supportstr);
        String[] tmp=supportstr.split(":");
        ip=tmp[1].substring(tmp[1].indexOf("//")+2);
        return ip;
    }
    
    /**
     * Reads the third ':' piece up to its first '/', so "8080/desc.xml" gives "8080". That piece
     * must contain a '/' for the substring to succeed.
     */
    public static String getHostPort(String supportstr) {
        if(supportstr==null)
            return null;
        String port = supportstr.split(":")[2];
        Log.v(TAG,"getHostPort "+port);
        port=port.substring(0, port.indexOf("/"));
        return port;
    }
    
    public static boolean getTvSupport(String supportstr){
        if(supportstr==null || getProtocoType(supportstr)==1)
            return false;       
        if (supportstr.contains("tvpro")) {
            return true;
        }
        return false;
    }
    
    
    /**
     * Only the exact value "1" gives 1. A value such as "2" or "1 " gives 0, just as a missing key
     * does.
     */
    private static int getRemoteType(String supportstr) {
        if(supportstr==null || getProtocoType(supportstr)==1)
            return 0;

        if (supportstr.contains("remote=")) {
            supportstr=supportstr.substring(supportstr.indexOf("remote="));
            String str=supportstr.substring(supportstr.indexOf("remote=")+7,lineEnd(supportstr));
            if (str.equals("1"))
                return 1;
        }
        return 0;
    }
    private static int getnumericKey(String supportstr) {
        if(supportstr==null || getProtocoType(supportstr)==1)
            return 0;
        if (supportstr.contains("numerickey=")) {
            supportstr=supportstr.substring(supportstr.indexOf("numerickey="));
            // After the cut, the value runs from index 11 to the line end. For example,
            // "numerickey=3\nx" gives "3", and a value that is not a number makes Integer.parseInt
            // throw NumberFormatException.
            supportstr=supportstr.substring(supportstr.indexOf("numerickey=")+11,lineEnd(supportstr));
            Log.e("HppDevice","getnumerickey=="+Integer.parseInt(supportstr));   
            return Integer.parseInt(supportstr);
        }
        return 0;
    }
    
    public static int getVoiceSupport(String supportstr){
        if(supportstr==null || getProtocoType(supportstr)==1)
            return 0;       
            if (supportstr.contains("voice")) {
                // Any occurrence of "voice" in the text yields the fixed value 20000. No value is
                // read from the text.
                return 20000;
            }
        return 0;
    }
    
    public static boolean getWirelessHeadsetSupport(String supportstr){
        if(supportstr==null || getProtocoType(supportstr)==1)
            return false;       
            if (supportstr.contains("wire")) {
                return true;
            }
        return false;
    }
    
    public static int getInputSupport(String supportstr){
        if(supportstr==null || getProtocoType(supportstr)==1)
            return 0;       
            if (supportstr.contains("input")) {
                return 1;
            }
        return 0;
    }
    
    public static boolean getWifiSupport(String supportstr){
        if(supportstr==null || getProtocoType(supportstr)==1)
            return false;       
            if (supportstr.contains("wifi")) {
                return true;
            }
        return false;
    }
    public static boolean getsuixinkanSupport(String supportstr){
        if(supportstr==null || getProtocoType(supportstr)==1)
            return false;       
            if (supportstr.contains("suixin")) {
                return true;
            }
        return false;
    }
    public static boolean getcapshareSupport(String supportstr){
        if(supportstr==null || getProtocoType(supportstr)==1)
            return false;       
            // This lowercase check is separate from the uppercase marker in getProtocoType. Text
            // that holds only "CAP" gets protocol 0 but leaves this flag false.
            if (supportstr.contains("cap")) {
                return true;
            }
        return false;
    }
    public static boolean getchangeTvNameSupport(String supportstr){
        if(supportstr==null || getProtocoType(supportstr)==1)
            return false;       
            if (supportstr.contains("setname")) {
                return true;
            }
        return false;
    }
    
    public static boolean getTangeSupport(String supportstr){
        if(supportstr==null || getProtocoType(supportstr)==1)
            return false;       
            if (supportstr.contains("tange")) {
                return true;
            }
        return false;
    }
    /**
     * Returns null, not an empty list, when deviceNum is 0. Otherwise it converts entries 0 to
     * deviceNum-1, so deviceNum must not exceed the array length. The array must be non-null even
     * for a count of 0, because its length is logged first.
     */
    public static ArrayList<HppDevice> toHppDeviceInfo(DeviceInfo[] deviceInfo,int deviceNum){
        ArrayList<HppDevice> dlist=new ArrayList<HppDevice>();
        Log.v(TAG,"======toHppDeviceInfo ======deviceInfo.length ="+deviceInfo.length);
        Log.v(TAG,"======toHppDeviceInfo ======deviceNum ="+deviceNum);
        if(deviceNum==0)
            dlist=null;
        else{
        for(int i=0;i<deviceNum;i++){
            HppDevice dev=new HppDevice();      
            Log.e(TAG, "dev_icon1=="+deviceInfo[i].dev_icon1);
            Log.e(TAG, "dev_id=="+deviceInfo[i].dev_id);
            Log.e(TAG, "dev_name=="+deviceInfo[i].dev_name);
            Log.e(TAG, "dev_ipinfo=="+deviceInfo[i].dev_ipinfo);
            Log.e(TAG, "dev_renderinfo=="+deviceInfo[i].dev_renderinfo);
            dev.deviceId=deviceInfo[i].dev_id;
            dev.deviceName=deviceInfo[i].dev_name;
            dev.iconUrl=deviceInfo[i].dev_icon1;
            dev.deviceMac=getMacaddr(deviceInfo[i].dev_renderinfo);      
            dev.deviceIp=getHostIp(deviceInfo[i].dev_ipinfo);
            dev.devicePort=getHostPort(deviceInfo[i].dev_ipinfo);
            dev.tvProgramSupport=getTvSupport(deviceInfo[i].dev_renderinfo);
            dev.inputMethodSupport=getInputSupport(deviceInfo[i].dev_renderinfo);
            dev.wifiSupport=getWifiSupport(deviceInfo[i].dev_renderinfo);
            dev.voiceSupport=getVoiceSupport(deviceInfo[i].dev_renderinfo);
            dev.wirelessHeadsetSupport=getWirelessHeadsetSupport(deviceInfo[i].dev_renderinfo);
            dev.tangeSupport=getTangeSupport(deviceInfo[i].dev_renderinfo);
            dev.suixinkanSupport=getsuixinkanSupport(deviceInfo[i].dev_renderinfo);
            dev.capshareSupport=getcapshareSupport(deviceInfo[i].dev_renderinfo);
            dev.changeTvNameSupport=getchangeTvNameSupport(deviceInfo[i].dev_renderinfo);
            dev.protocolType=getProtocoType(deviceInfo[i].dev_renderinfo);
            dev.remoteType=getRemoteType(deviceInfo[i].dev_renderinfo);
            dev.numericKey = getnumericKey(deviceInfo[i].dev_renderinfo);
            // These two fields do not come from the input. Every converted device gets type 0 and
            // is64K true.
            dev.deviceType=0;
            dev.is64K=true;                
            dlist.add(dev);
        }
        }
        return dlist;
    }

}
