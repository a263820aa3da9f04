/*
 * Stand-in for the other party's device of a video call (another phone or a TV running video chat). It is
 * registered on the contacts stand-in under its number, takes part in the calls the call stand-in holds for its
 * customer id (the call stand-in answers its invitations after a couple of rings), publishes its camera and
 * microphone in the RTC engine stand-in while a call of it is talking, and can call the app.
 */
package standin.videochat;

import com.alberio.wsrtc.sdk.WSStream;
import com.alberio.wsrtc.sdk.WSStreamRegistry;

public final class FarEndDevice {
    public final long customerId;
    public final long number;
    /** The device id the call stand-in gives the app for this party. */
    public final String deviceId;
    /** What this device sends; a test may turn its camera or microphone off. */
    public final WSStream stream = new WSStream();

    private volatile boolean running = true;
    private String publishedKey;

    public FarEndDevice(long customerId, long number) {
        this.customerId = customerId;
        this.number = number;
        this.deviceId = "standin-" + customerId;
        stream.width = 1280;
        stream.height = 720;
        stream.fps = 15;
        stream.videoBitrate = 800;
        stream.audioBitrate = 48;
        ContactsStandIn.register(number, customerId);
        Thread watcher = new Thread(this::watch, "far-end-" + customerId);
        watcher.setDaemon(true);
        watcher.start();
    }

    /** Calls the app's customer; returns the push message content that rings the app. */
    public String call(long appCustomerId, int callType) {
        return CallStandIn.incomingCall(customerId, number, appCustomerId, callType);
    }

    /** The talking key of the call whose media this device publishes now, or null. */
    public synchronized String publishedKey() {
        return publishedKey;
    }

    public void stop() {
        running = false;
        unpublish();
    }

    private void watch() {
        while (running) {
            CallStandIn.Session s = CallStandIn.sessionOf(customerId);
            if (s != null && s.state == CallStandIn.State.TALKING) {
                publish(s.talkingKey);
            } else {
                unpublish();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private synchronized void publish(String key) {
        if (!key.equals(publishedKey)) {
            unpublish();
            WSStreamRegistry.publish(key, deviceId, stream);
            publishedKey = key;
        }
    }

    private synchronized void unpublish() {
        if (publishedKey != null) {
            WSStreamRegistry.unpublish(publishedKey, deviceId);
            publishedKey = null;
        }
    }
}
