// Stand-in for the RTC SDK's media server (com.alberio.wsrtc, not served by any registry): the streams published in
// this process, by talking key and device id.
package com.alberio.wsrtc.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WSStreamRegistry {

    private static final Map<String, WSStream> sStreams = new ConcurrentHashMap<>();

    private static String key(String talkingKey, String deviceId) {
        return talkingKey + "/" + deviceId;
    }

    public static void publish(String talkingKey, String deviceId, WSStream stream) {
        sStreams.put(key(talkingKey, deviceId), stream);
    }

    public static void unpublish(String talkingKey, String deviceId) {
        sStreams.remove(key(talkingKey, deviceId));
    }

    public static WSStream find(String talkingKey, String deviceId) {
        return sStreams.get(key(talkingKey, deviceId));
    }
}
