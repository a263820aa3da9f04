// Stand-in for the RTC SDK (com.alberio.wsrtc, not served by any registry): one published media stream and what it
// sends now. An engine publishes its own; the far-end device stand-in publishes one the same way.
package com.alberio.wsrtc.sdk;

public class WSStream {
    public volatile int width;
    public volatile int height;
    public volatile int fps;
    public volatile int videoBitrate;
    public volatile int audioBitrate;
    public volatile boolean videoEnabled = true;
    public volatile boolean audioEnabled = true;
    public volatile boolean paused;

    public boolean isVideoFlowing() {
        return videoEnabled && !paused && fps > 0;
    }

    public boolean isAudioFlowing() {
        return audioEnabled && audioBitrate > 0;
    }
}
