// Stand-in for the RTC SDK (com.alberio.wsrtc, not served by any registry): capture resolutions.
package com.alberio.wsrtc.sdk;

public class WSChatConstants {

    public enum VideoResolution {
        VIDEO_RESOLUTION_360P(640, 360),
        VIDEO_RESOLUTION_720P(1280, 720);

        public final int width;
        public final int height;

        VideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
