/*
 * Keeps one process-wide static list of HppDevice with lookups by name and IP. It also parses a
 * semicolon-separated ability string of "key=value;" pairs. updateDeviceAbility turns that string
 * into typed values and writes them onto every entry of another device list whose IP matches the
 * string's leading "ip=" field. The parsers share one pattern: cut the text at "key=", then take
 * the value up to the first ';' after it.
 */
package com.zalmevik.ms.deviceinfo;

import com.zalmevik.ms.Utils.Log;

import java.util.ArrayList;

public class HppDeviceList {
    /**
     * Static, so all callers share this one instance. getDeviceList returns the list itself, not a
     * copy, so changes made through it change this state.
     */
    private static ArrayList<HppDevice> hppDeviceList = new ArrayList<HppDevice>();

    public static ArrayList<HppDevice> getDeviceList() {
        return hppDeviceList;
    }

    public static void deviceListClear() {
        hppDeviceList.clear();
    }

    /**
     * Appends without checking for duplicates. To replace the contents, call deviceListClear
     * first.
     */
    public static void addAll(ArrayList<HppDevice> devicelist) {
        hppDeviceList.addAll(devicelist);
    }

    public static int getDeviceCount() {
        return hppDeviceList.size();
    }

    /**
     * Returns the first entry whose name equals the argument, or null if none does. The else
     * branch resets the variable so a full loop with no match ends with null. The argument must be
     * non-null, since equals is called on it.
     */
    public static HppDevice getHppDeviceByName(String deviceName) {
        HppDevice hppDevice = null;
        for (int i = 0; i < getDeviceCount(); i++) {
            hppDevice = getDeviceList().get(i);
            if (deviceName.equals(hppDevice.deviceName)) {
                return hppDevice;
            } else {
                hppDevice = null;
            }
        }
        return hppDevice;
    }

    /**
     * A null ip skips the search and returns null. Otherwise this matches on deviceIp the same way
     * the name lookup matches on deviceName.
     */
    public static HppDevice getHppDeviceByIp(String ip) {
        HppDevice hppDevice = null;
        if (ip != null) {
            for (int i = 0; i < getDeviceCount(); i++) {
                hppDevice = getDeviceList().get(i);
                if (ip.equals(hppDevice.deviceIp)) {
                    return hppDevice;
                } else {
                    hppDevice = null;
                }
            }
        }
        return hppDevice;
    }

    public static boolean getDlnaSupport(String supportstr) {
        if (supportstr.contains("dlna")) {
            supportstr=supportstr.substring(supportstr.indexOf("dlna="));
            String str=supportstr.substring(supportstr.indexOf("dlna=")+5,supportstr.indexOf(";"));
            Log.v("HppDeviceList", "getDlnaSupport == " + str);
            if (str.equals("1"))
                return true;
        }
        return false;
    }

    public static boolean getRenameTvSupport(String supportstr) {
        if (supportstr.contains("renametv")) {
            supportstr=supportstr.substring(supportstr.indexOf("renametv="));
            String str=supportstr.substring(supportstr.indexOf("renametv=")+9,supportstr.indexOf(";"));
            Log.v("HppDeviceList", "getRenameTvSupport == " + str);
            if (str.equals("1"))
                return true;
        }
        return false;
    }
    
    public static boolean getScreenCapSupport(String supportstr) {
        if (supportstr.contains("screencap")) {
            supportstr=supportstr.substring(supportstr.indexOf("screencap="));
            String str=supportstr.substring(supportstr.indexOf("screencap=")+10,supportstr.indexOf(";"));
            Log.v("HppDeviceList", "getscreencap == " + str);
            if (str.equals("1"))
                return true;
        }
        return false;
    }
    
    public static boolean getAnyviewSupport(String supportstr) {
        if (supportstr.contains("anyview")) {
            supportstr=supportstr.substring(supportstr.indexOf("anyview="));
            String str=supportstr.substring(supportstr.indexOf("anyview=")+8,supportstr.indexOf(";"));
            Log.v("HppDeviceList", "getAnyviewSupport == " + str);
            if (str.equals("1"))
                return true;
        }
        return false;
    }
    
    /**
     * Unlike the boolean parsers, this returns the raw value text, or "0" when the key is absent,
     * and leaves parsing to updateDeviceAbility.
     */
    public static String getInputSupport(String supportstr) {
        if (supportstr.contains("ime")) {
            supportstr=supportstr.substring(supportstr.indexOf("ime="));
            String str=supportstr.substring(supportstr.indexOf("ime=")+4,supportstr.indexOf(";"));
            Log.v("HppDeviceList", "getInputSupport == " + str);
            return str;
        }
        return "0";
    }
    
    public static boolean getWirelessSupport(String supportstr) {
        if (supportstr.contains("wirelessheadset")) {
            supportstr=supportstr.substring(supportstr.indexOf("wirelessheadset="));
            String str=supportstr.substring(supportstr.indexOf("wirelessheadset=")+16,supportstr.indexOf(";"));
            Log.v("HppDeviceList", "getWirelessSupport == " + str);
            // The check is inverted here: any value other than "0", such as "2", counts as
            // supported.
            if (str.equals("0"))
                return false;
            else
                return true;
        }
        return false;
    }
    
    public static String getVoiceSupport(String supportstr) {
        Log.v("HppDeviceList", "getVoiceSupport start--->");
        if (supportstr.contains("voice_control")) {
            supportstr=supportstr.substring(supportstr.indexOf("voice_control="));
            String str=supportstr.substring(supportstr.indexOf("voice_control=")+14,supportstr.indexOf(";"));
            Log.v("HppDeviceList", "getVoiceSupport end <----voice is:" + str);
            return str;
        }
        return "0";
    }
    
    public static String getRemoteSupport(String supportstr) {
        if (supportstr.contains("smart_remote")) {
            supportstr=supportstr.substring(supportstr.indexOf("smart_remote="));
            String str=supportstr.substring(supportstr.indexOf("smart_remote=")+13,supportstr.indexOf(";"));
            Log.v("HppDeviceList", "getRemoteSupport == " + str);
            return str;
        }
        return "0";
    }
    
    public static String getnumericKey(String supportstr) {
        if (supportstr.contains("numerickey")) {
            supportstr=supportstr.substring(supportstr.indexOf("numerickey="));
            String str=supportstr.substring(supportstr.indexOf("numerickey=")+11,supportstr.indexOf(";"));
            Log.v("HppDeviceList", "getnumerickey == " + str);
            return str;
        }
        return "0";
    }
    
    public static String getIP(String supportstr) {
            String str=supportstr.split(";")[0].replaceAll("ip=","");
            Log.v("HppDeviceList", "supportstr IP =:"+ str);
            return str;
    }
    
    /**
     * An empty string returns before any parsing. Every value is parsed before the loop, so a
     * non-numeric remote, numeric key, voice or ime value makes Integer.parseInt throw
     * NumberFormatException before any entry changes. The anyview value is written through
     * setSuixinkanSupport, and screencap through setCapShareSupport.
     */
    public static void updateDeviceAbility(String supportstr) {
        Log.v("HppDeviceList", "receive supportstr ==" + supportstr);
        if (supportstr.equals("")) {
            return;
        }
        int RemoteType = Integer.parseInt(getRemoteSupport(supportstr));
        int numericKey = Integer.parseInt(getnumericKey(supportstr));
        int VoiceSupport = Integer.parseInt(getVoiceSupport(supportstr));
        boolean WirelessSupport = getWirelessSupport(supportstr);
        int InputSupport = Integer.parseInt(getInputSupport(supportstr));
        boolean ChangeNameSupport = getRenameTvSupport(supportstr);
        boolean ScreenCapSupport = getScreenCapSupport(supportstr);
        boolean mAnyviewSupport = getAnyviewSupport(supportstr);
        String ip=getIP(supportstr);
            // The loop does not stop at the first match, so every entry with an equal IP gets the
            // same values.
            for (int i = 0; i < HisenseDeviceList.getDeviceCount(); i++) {
                Log.v("HppDeviceList", "HisenseDeviceList.getDeviceList().get(i).getIp()"+HisenseDeviceList.getDeviceList().get(i).getIp());
                if (ip.equals(HisenseDeviceList.getDeviceList().get(i).getIp())) {  
                    HisenseDeviceList.getDeviceList().get(i).setCapShareSupport(ScreenCapSupport);
                    HisenseDeviceList.getDeviceList().get(i).setChangeNameSupport(ChangeNameSupport);
                    HisenseDeviceList.getDeviceList().get(i).setInputMethodSupport(InputSupport);
                    HisenseDeviceList.getDeviceList().get(i).setRemoteType(RemoteType);
                    HisenseDeviceList.getDeviceList().get(i).setnumerickey(numericKey);
                    HisenseDeviceList.getDeviceList().get(i).setSuixinkanSupport(mAnyviewSupport);
                    HisenseDeviceList.getDeviceList().get(i).setVoiceControlSupport(VoiceSupport);
                    HisenseDeviceList.getDeviceList().get(i).setWirelessHeadsetSupport(WirelessSupport);
                    
                }

            }
        

    }
}
