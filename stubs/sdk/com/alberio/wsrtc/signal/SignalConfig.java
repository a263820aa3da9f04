// Stand-in for the RTC signalling SDK (com.alberio.wsrtc, not served by any registry): the room settings of one engine.
package com.alberio.wsrtc.signal;

public class SignalConfig {
    public String appId;
    public String authKey;
    public String slsUrl;
    public String dispatchUrl;
    public String userHostUrl;
    public String roomID;
    public String userId;
    public String anchorId;
    public boolean isAnchor;
    public int videoBitrate;
}
