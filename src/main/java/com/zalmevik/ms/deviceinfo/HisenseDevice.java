/*
 * Turns DLNA discovery records into HisenseDevice objects. Each device's render info text is
 * parsed for capability entries, and its IP info URL for host and port. Every static parser first
 * calls getDeviceType: only text containing "CAP" or "Hisense" (type 0) is searched for entries,
 * and other text yields that parser's default. A key lookup cuts the text at the first occurrence
 * of "key=" and reads up to lineEnd, so a value runs to the next newline or the end of the text.
 * toHisenseDeviceInfo calls all the parsers for each record and fills the instance fields, which
 * the getters and setters then expose.
 */
package com.zalmevik.ms.deviceinfo;

import com.zalmevik.ms.Utils.Log;
import com.zalmevik.multiscreen.dlna.DeviceInfo;

import java.util.ArrayList;

/**
 * Device found over DLNA. Capabilities are parsed from the render info,
 * which holds one "key=value" entry per line.
 */
public class HisenseDevice {
    private static final String TAG = "HisenseDevice";

    public String deviceName = "";// Name
    public String deviceId = "";// Device ID
    private String deviceIconUrl = "";// Device Icon URL
    public String deviceIp = "";// Device Ip in LAN
    private String devicePort = ""; // Device Port for LAN
    private String deviceMac = "";
    private boolean tvConvergenceSupport = false;
    /**
     * Held as an int rather than a flag, because getVoiceSupport stores the parsed voice= value,
     * which may be any integer.
     */
    private int voiceControlSupport = 0;
    private int inputMethodSupport = 0;
    private boolean wifiSupport = false;
    /**
     * Starts at 1, the same value getDeviceType gives for render info that has neither "CAP" nor
     * "Hisense"; toHisenseDeviceInfo overwrites it.
     */
    public int deviceType = 1;
    /**
     * remoteType, handleGame and senserGame each hold one digit of the same remote_type value,
     * taken from its last, second-to-last and third-to-last characters.
     */
    private int remoteType = 0;
    private int handleGame = 0;
    private int senserGame = 0;
    private int numerickey = 0;
    private boolean wirelessHeadsetSupport = false;
    private boolean mCapShareSupport = false;
    private boolean mChangeTvNameSupport = false;
    /**
     * Starts at 2, the value getTransProtocoType returns for type-0 info with no
     * transport_protocol entry; for type-1 info that parser returns 0 instead.
     */
    private int transProtocol = 2;
    private int protocolType = 0;
    private boolean tangeSupport = false;
    private boolean suixinkanSupport = false;
    private boolean is64K = false;
    /**
     * Left at the Java default 0 until set; getPlatform(String) also returns 0 for null or type-1
     * render info.
     */
    public int platform;
    private String conf_version;            //hisense conf version
    private boolean emanualSupport;         //hisense support emanual
    private boolean network_wakeupSupport;  //hisense support network wakeup
    private String mqttport;                //hisense mqtt port

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int type) {
        platform = type;
    }

    public String getConfVersion() {
        return conf_version;
    }

    public void setConfVersion(String type) {
        conf_version = type;
    }

    public boolean isEmanualSupport() {
        return emanualSupport;
    }

    public void setEmanualSupport(boolean type) {
        emanualSupport = type;
    }

    public boolean isWakeupSupport() {
        return network_wakeupSupport;
    }

    public void setWakeupSupport(boolean type) {
        network_wakeupSupport = type;
    }

    public String getMqttport() {
        return mqttport;
    }

    public void setMqttport(String port) {
        mqttport = port;
    }

    public int getTransProtocol() {
        return transProtocol;
    }

    public void setTransProtocol(int type) {
        transProtocol = type;
    }

    public String getDevicID() {
        return deviceId;
    }

    public void setDeviceId(String id) {
        deviceId = id;
    }

    public String getDevicIcon() {
        return deviceIconUrl;
    }

    public void setDeviceIcon(String icon) {
        deviceIconUrl = icon;
    }

    public String getIp() {
        return deviceIp;
    }

    public void setIp(String ip) {
        deviceIp = ip;
    }

    public String getPort() {
        return devicePort;
    }

    public void setPort(String port) {
        devicePort = port;
    }

    public String getMac() {
        return deviceMac;
    }

    public void setMac(String mac) {
        deviceMac = mac;
    }

    public String getName() {
        return deviceName;
    }

    public void setName(String name) {
        deviceName = name;
    }

    public boolean isTvConvergenceSupport() {
        return tvConvergenceSupport;
    }

    public void setTvConvergenceSupport(boolean tvConvergenceSupport) {
        this.tvConvergenceSupport = tvConvergenceSupport;
    }

    /**
     * Returns the stored int as is, despite the is prefix; the parsers leave 0 when the render
     * info grants no support.
     */
    public int isVoiceControlSupport() {
        return voiceControlSupport;
    }

    public void setVoiceControlSupport(int voiceControlSupport) {
        this.voiceControlSupport = voiceControlSupport;
    }

    public int isInputMethodSupport() {
        return inputMethodSupport;
    }

    public void setInputMethodSupport(int inputMethodSupport) {
        this.inputMethodSupport = inputMethodSupport;
    }

    public boolean isWirelessHeadsetSupport() {
        return wirelessHeadsetSupport;
    }

    public void setWirelessHeadsetSupport(boolean wirelessHeadsetSupport) {
        this.wirelessHeadsetSupport = wirelessHeadsetSupport;
    }

    public boolean isCapShareSupport() {
        return mCapShareSupport;
    }

    public void setCapShareSupport(boolean capShareSupport) {
        this.mCapShareSupport = capShareSupport;
    }

    public boolean isChangeNameSupport() {
        return mChangeTvNameSupport;
    }

    public void setChangeNameSupport(boolean changeTvNameSupport) {
        this.mChangeTvNameSupport = changeTvNameSupport;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int protocolType) {
        this.deviceType = protocolType;
    }

    public boolean isWifiSupport() {
        return wifiSupport;
    }

    public void setWifiSupport(boolean wifiSupport) {
        this.wifiSupport = wifiSupport;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public boolean isTangeSupport() {
        return tangeSupport;
    }

    public void setTangeSupport(boolean tangeSupport) {
        this.tangeSupport = tangeSupport;
    }

    public boolean isSuixinkanSupport() {
        return suixinkanSupport;
    }

    public void setSuixinkanSupport(boolean suixinkanSupport) {
        this.suixinkanSupport = suixinkanSupport;
    }

    public boolean isIs64K() {
        return is64K;
    }

    public void setIs64K(boolean is64K) {
        this.is64K = is64K;
    }

    public int getRemoteType() {
        return remoteType;
    }

    public void setRemoteType(int remoteType) {
        this.remoteType = remoteType;
    }

    public int getSupportHandleRemote() {
        return handleGame;
    }

    public void setSupportHandleRemote(int handleRemote) {
        this.handleGame = handleRemote;
    }

    public int getSupportSenserRemote() {
        return senserGame;
    }

    public void setSupportSenserRemote(int senserRemote) {
        this.senserGame = senserRemote;
    }

    public int getnumerickey() {
        return numerickey;
    }

    public void setnumerickey(int numeric) {
        this.numerickey = numeric;
    }

    /**
     * Static overload that classifies raw render info: 0 if it contains "CAP" or "Hisense"
     * (case-sensitive), otherwise 1, including for null. Every render-info parser below acts only
     * when this returns 0.
     */
    public static int getDeviceType(String info) {
        if (null != info && (info.contains("CAP") || info.contains("Hisense"))) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Returns the index of the first newline in s, or s.length() when there is none. Callers pass
     * text already cut at a key, so substring(offset, lineEnd(s)) reads just that entry's value.
     */
    private static int lineEnd(String s) {
        int end = s.indexOf("\n");
        return end < 0 ? s.length() : end;
    }

    /**
     * Yields 0 for null or type-1 info, 2 for type-0 info without the key, and otherwise the
     * parsed value.
     */
    public static int getTransProtocoType(String info) {
        int transport = 0;
        if (null != info && (0 == getDeviceType(info))) {
            if (info.contains("transport_protocol=")) {
                // Cutting the text at the key makes indexOf("\n") find the end of this entry, not
                // of an earlier line. For "a=1\ntransport_protocol=3\n", the value read is "3".
                // The entry ends at a newline or the end of the text and must hold an integer, or
                // the call throws.
                info = info.substring(info.indexOf("transport_protocol="));
                // After the cut the key sits at index 0, and 19 is the length of
                // "transport_protocol=", so the value starts right after the "=".
                transport = Integer.parseInt(info.substring(info.indexOf("transport_protocol=") + 19,
                        lineEnd(info)));
            } else {
                transport = 2;
            }
        }
        return transport;
    }

    /**
     * Works like getTransProtocoType: 0 for null or type-1 info, 3 when type-0 text has no
     * platform= entry, else the integer after the 9-character key, and non-numeric text throws
     * NumberFormatException. getVoiceSupport and getInputSupport call this to treat platform 1
     * specially.
     */
    public static int getPlatform(String info) {
        int platform = 0;
        if (null != info && (0 == getDeviceType(info))) {
            if (info.contains("platform=")) {
                info = info.substring(info.indexOf("platform="));
                platform = Integer.parseInt(info.substring(info.indexOf("platform=") + 9,
                        lineEnd(info)));
            } else {
                platform = 3;
            }
        }
        return platform;
    }

    /**
     * Returns the conf_version entry as raw text without parsing, so any string, even an empty
     * one, passes through; "0" is returned for null, type-1 or missing-key input.
     */
    public static String getConfVersion(String info) {
        String confversion = "0";
        if (info == null) {
            confversion = "0";
        } else {
            if (0 == getDeviceType(info)) {
                if (info.contains("conf_version=")) {
                    info = info.substring(info.indexOf("conf_version="));
                    confversion = info.substring(info.indexOf("conf_version=") + 13,
                            lineEnd(info));
                } else {
                    confversion = "0";
                }
            } else {
                confversion = "0";
            }
        }
        return confversion;
    }

    /**
     * True only when type-0 info has an emanual= entry whose value is anything but exactly "0". An
     * empty value counts as support: "emanual=\n" reads "", which is not "0", so the result is
     * true.
     */
    public static boolean getEmanualSupport(String info) {
        boolean emanualSupport = false;
        if (info != null) {
            if ((0 == getDeviceType(info)) && info.contains("emanual=")) {
                info = info.substring(info.indexOf("emanual="));
                if (!info.substring(info.indexOf("emanual=") + 8,
                        lineEnd(info)).equals("0")) {
                    emanualSupport = true;
                }
            }
        }
        return emanualSupport;
    }

    /**
     * Same rule as getEmanualSupport for the 15-character network_wakeup= key: "network_wakeup=1"
     * gives true, "network_wakeup=0" gives false, and no entry gives false.
     */
    public static boolean getWakeupSupport(String info) {
        boolean wakeupSupport = false;
        if (info != null) {
            if ((0 == getDeviceType(info)) && info.contains("network_wakeup=")) {
                info = info.substring(info.indexOf("network_wakeup="));
                if (!info.substring(info.indexOf("network_wakeup=") + 15,
                        lineEnd(info)).equals("0")) {
                    wakeupSupport = true;
                }
            }
        }
        return wakeupSupport;
    }

    /**
     * Returns the mqttport value as unparsed text, or the empty string for null, type-1 info or a
     * missing key.
     */
    public static String getMqttPort(String info) {
        String mqttport = "";
        if (info == null) {
            mqttport = "";
        } else {
            if (0 == getDeviceType(info)) {
                if (info.contains("mqttport=")) {
                    info = info.substring(info.indexOf("mqttport="));
                    mqttport = info.substring(info.indexOf("mqttport=") + 9,
                            lineEnd(info));
                } else {
                    mqttport = "";
                }
            } else {
                mqttport = "";
            }
        }
        return mqttport;
    }

    /**
     * Unlike the other string parsers, this returns null rather than a default string when the
     * info is null, type 1 or lacks mac=, so deviceMac may end up null.
     */
    public static String getMacaddr(String info) {
        String mac = null;

        if (null != info && (0 == getDeviceType(info))) {
            if (info.contains("mac=")) {
                info = info.substring(info.indexOf("mac="));
                mac = info.substring(info.indexOf("mac=") + 4, lineEnd(info));
            }
        }
        return mac;
    }

    public static String getHostIp(String info) {
        String ip;
        if (info == null) {
            ip = null;
        } else {
            String[] s = info.split(":");
            ip = s[1].substring(s[1].indexOf("//") + 2);
            Log.v(TAG, "getHostIp " + ip);
        }

        return ip;
    }

    /**
     * Takes the third colon-separated part up to its first "/", so the example URL in getHostIp
     * gives "8080". It needs at least two colons and a "/" after the port, or the array index or
     * substring throws; null info gives null.
     */
    public static String getHostPort(String info) {
        String port;
        if (info == null) {
            port = null;
        } else {
            String[] s = info.split(":");
            port = s[2].substring(0, s[2].indexOf("/"));
        }

        return port;
    }

    /**
     * True when type-0 info contains "tvpro" anywhere in the text, not only as a key.
     */
    public static boolean getTvSupport(String info) {
        return ((null != info) && (0 == getDeviceType(info)) && (info.contains("tvpro")));
    }

    /**
     * Uses only the last character of the remote_type value, as a digit: "remote_type=123" gives
     * 3. An empty value gives 0, and a non-digit last character throws NumberFormatException.
     */
    private static int getRemoteType(String info) {
        String remote = "";
        int remotetype = 0;
        if (null != info && (0 == getDeviceType(info))) {
            if (info.contains("remote_type=")) {
                info = info.substring(info.indexOf("remote_type="));
                remote = info.substring(info.indexOf("remote_type=") + 12,
                        lineEnd(info));
                Log.v(TAG, "getRemoteType remote.length()==" + remote.length());
                if (remote.length() > 0) {
                    Log.v(TAG, "getRemoteType==" + remote.substring(remote.length() - 1));
                    remotetype = Integer.parseInt(remote.substring(remote.length() - 1));
                }

            }
        }
        return remotetype;
    }

    /**
     * Reads the second-to-last character of the same remote_type value, so "remote_type=123" gives
     * 2; values shorter than two characters give 0.
     */
    private static int getHandleGameSupport(String info) {

        String remote = "";
        int remotetype = 0;


        if (null != info && (0 == getDeviceType(info))) {
            if (info.contains("remote_type=")) {
                info = info.substring(info.indexOf("remote_type="));
                remote = info.substring(info.indexOf("remote_type=") + 12,
                        lineEnd(info));
                Log.v(TAG, "getHandleGameSupport remote.length()==" + remote.length());
                if (remote.length() > 1) {
                    Log.v(TAG, "getHandleGameSupport==" + remote.substring(remote.length() - 2, remote.length() - 1));
                    remotetype = Integer.parseInt(remote.substring(remote.length() - 2, remote.length() - 1));
                }

            }
        }
        return remotetype;
    }

    /**
     * Reads the third-to-last character of remote_type, so "remote_type=123" gives 1; values
     * shorter than three characters give 0.
     */
    private static int getSenserGameSupport(String info) {

        String remote = "";
        int remotetype = 0;

        if (null != info && (0 == getDeviceType(info))) {
            if (info.contains("remote_type=")) {
                info = info.substring(info.indexOf("remote_type="));
                remote = info.substring(info.indexOf("remote_type=") + 12,
                        lineEnd(info));
                Log.v(TAG, "getSenserGameSupport remote.length()==" + remote.length());
                if (remote.length() > 2) {
                    Log.v(TAG, "getSenserGameSupport==" + remote.substring(remote.length() - 3, remote.length() - 2));
                    remotetype = Integer.parseInt(remote.substring(remote.length() - 3, remote.length() - 2));
                }

            }
        }
        return remotetype;
    }


    /**
     * Parses the numerickey= value as an integer, giving 0 when the key is missing or the info is
     * not type 0; non-numeric text throws.
     */
    private static int getnumericKey(String info) {

        int numeric = 0;
        if (null != info && (0 == getDeviceType(info))) {
            if (info.contains("numerickey=")) {
                info = info.substring(info.indexOf("numerickey="));
                numeric = Integer.parseInt(info.substring(info.indexOf("numerickey=") + 11,
                        lineEnd(info)));
            }
        }
        return numeric;
    }

    /**
     * Decides in steps. Without any "voice" text the result is 0. A "voice=" entry gives its
     * parsed value unless platform is 1. Bare "voice" without "=" gives 1 unless platform is 1.
     * Because getPlatform returns 3 when platform= is absent, a missing platform never counts as
     * 1. Example: "Hisense\nvoice\nplatform=2" gives 1.
     */
    public static int getVoiceSupport(String info) {
        String voice = "";
        int voiceSupport = 0;


        if (null != info && (0 == getDeviceType(info))) {
            if (info.contains("voice")) {
                if (info.contains("voice=")) {
                    if (getPlatform(info) != 1) {
                        voice = info.substring(info.indexOf("voice="));
                        voiceSupport = Integer.parseInt(voice.substring(voice.indexOf("voice=") + 6,
                                lineEnd(voice)));
                    } else {
                        voiceSupport = 0;
                    }
                } else {
                    if (getPlatform(info) == 1) {
                        voiceSupport = 0;
                    } else {
                        voiceSupport = 1;
                    }
                }
            } else {
                voiceSupport = 0;
            }
        }
        return voiceSupport;
    }

    /**
     * "wire" anywhere without a "wire=" entry counts as support, and the check also matches longer
     * words that contain "wire". With a "wire=" entry only a value of exactly "0" turns support
     * off: "wire=0" gives false, "wire=2" gives true.
     */
    public static boolean getWirelessHeadsetSupport(String info) {
        boolean wireless = false;

        String voicetomobile = "";
        if (null != info && (0 == getDeviceType(info))) {
            if (info.contains("wire")) {
                if (!info.contains("wire=")) {
                    wireless = true;
                } else {
                    voicetomobile = info.substring(info.indexOf("wire="));
                    if (!voicetomobile.substring(voicetomobile.indexOf("wire=") + 5, lineEnd(voicetomobile)).equals("0")) {
                        wireless = true;
                    }
                }
            } else {
                wireless = false;
            }
        }
        return wireless;

    }


    /**
     * Same decision steps as getVoiceSupport, applied to "input" and the 6-character input= key,
     * with platform 1 again forcing 0.
     */
    public static int getInputSupport(String info) {
        String input = "";
        int inputSupport = 0;

        if (null != info && (0 == getDeviceType(info))) {
            if (info.contains("input")) {
                if (info.contains("input=")) {
                    if (getPlatform(info) != 1) {
                        input = info.substring(info.indexOf("input="));
                        inputSupport = Integer.parseInt(input.substring(input.indexOf("input=") + 6,
                                lineEnd(input)));
                    } else {
                        inputSupport = 0;
                    }
                } else {
                    if (getPlatform(info) == 1) {
                        inputSupport = 0;
                    } else {
                        inputSupport = 1;
                    }
                }
            } else {
                inputSupport = 0;
            }
        }
        return inputSupport;
    }

    /**
     * Same flag rule as getWirelessHeadsetSupport, for "cap" and "cap=". The match is
     * case-sensitive, so the uppercase "CAP" that makes info type 0 does not by itself turn this
     * on.
     */
    public static boolean getcapshareSupport(String info) {
        boolean capshare = false;

        String capshot = "";

        if (null != info && (0 == getDeviceType(info))) {
            if (info.contains("cap")) {
                if (!info.contains("cap=")) {
                    capshare = true;
                } else {
                    capshot = info.substring(info.indexOf("cap="));
                    if (!capshot.substring(capshot.indexOf("cap=") + 4, lineEnd(capshot)).equals("0")) {
                        capshare = true;
                    }

                }
            } else {
                capshare = false;
            }
        }
        return capshare;
    }

    /**
     * Same flag rule for "setname": bare "setname" gives true, "setname=0" gives false, and any
     * other value gives true.
     */
    public static boolean getchangeTvNameSupport(String info) {
        boolean changename = false;

        String name = "";
        if (null != info && (0 == getDeviceType(info))) {
            if (info.contains("setname")) {
                if (!info.contains("setname=")) {
                    changename = true;
                } else {

                    name = info.substring(info.indexOf("setname="));
                    if (!name.substring(name.indexOf("setname=") + 8, lineEnd(name)).equals("0")) {
                        changename = true;
                    }
                }
            } else {
                changename = false;
            }

        }
        return changename;
    }

    /**
     * Builds one HisenseDevice for each of the first deviceNum records, so deviceInfo must hold at
     * least that many. A deviceNum of 0 returns null, not an empty list, and a negative count
     * returns an empty list. Exceptions thrown by a parser on malformed text are not caught, so
     * one bad record ends the whole conversion.
     */
    public static ArrayList<HisenseDevice> toHisenseDeviceInfo(DeviceInfo[] deviceInfo, int deviceNum) {
        ArrayList<HisenseDevice> hiseneseDevList = new ArrayList<HisenseDevice>();
        if (0 == deviceNum) {
            hiseneseDevList = null;
            return hiseneseDevList;
        }
        Log.v(TAG, "toHisenseDeviceInfo deviceNum==" + deviceNum);

        for (int i = 0; i < deviceNum; i++) {
            HisenseDevice dev = new HisenseDevice();
            Log.e(TAG, "dev_name==" + deviceInfo[i].dev_name);
            dev.deviceId = deviceInfo[i].dev_id;
            dev.deviceName = deviceInfo[i].dev_name;
            dev.deviceIconUrl = deviceInfo[i].dev_icon1;
            dev.deviceMac = getMacaddr(deviceInfo[i].dev_renderinfo);
            // IP and port come from dev_ipinfo; every other parsed field comes from
            // dev_renderinfo.
            dev.deviceIp = getHostIp(deviceInfo[i].dev_ipinfo);
            dev.devicePort = getHostPort(deviceInfo[i].dev_ipinfo);
            dev.tvConvergenceSupport = getTvSupport(deviceInfo[i].dev_renderinfo);
            dev.inputMethodSupport = getInputSupport(deviceInfo[i].dev_renderinfo);
            dev.voiceControlSupport = getVoiceSupport(deviceInfo[i].dev_renderinfo);
            dev.wirelessHeadsetSupport = getWirelessHeadsetSupport(deviceInfo[i].dev_renderinfo);
            dev.mCapShareSupport = getcapshareSupport(deviceInfo[i].dev_renderinfo);
            dev.mChangeTvNameSupport = getchangeTvNameSupport(deviceInfo[i].dev_renderinfo);
            dev.deviceType = getDeviceType(deviceInfo[i].dev_renderinfo);
            dev.remoteType = getRemoteType(deviceInfo[i].dev_renderinfo);
            dev.numerickey = getnumericKey(deviceInfo[i].dev_renderinfo);
            dev.handleGame = getHandleGameSupport(deviceInfo[i].dev_renderinfo);
            dev.senserGame = getSenserGameSupport(deviceInfo[i].dev_renderinfo);
            dev.transProtocol = getTransProtocoType(deviceInfo[i].dev_renderinfo);
            dev.platform = getPlatform(deviceInfo[i].dev_renderinfo);
            dev.conf_version = getConfVersion(deviceInfo[i].dev_renderinfo);
            dev.emanualSupport = getEmanualSupport(deviceInfo[i].dev_renderinfo);
            dev.network_wakeupSupport = getWakeupSupport(deviceInfo[i].dev_renderinfo);
            dev.mqttport = getMqttPort(deviceInfo[i].dev_renderinfo);

            hiseneseDevList.add(dev);
        }

        return hiseneseDevList;
    }
}
