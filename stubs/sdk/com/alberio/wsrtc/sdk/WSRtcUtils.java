// Stand-in for the RTC SDK (com.alberio.wsrtc, not served by any registry): text of a status report.
package com.alberio.wsrtc.sdk;

import android.os.Bundle;

public class WSRtcUtils {

    public static String formatPushStatusString(Bundle bundle) {
        return "SENT " + bundle.getString(WSRtcEngine.SENT_WIDTH) + "x" + bundle.getString(WSRtcEngine.SENT_HEIGHT)
                + " " + bundle.getString(WSRtcEngine.SENT_FPS) + "fps video " + bundle.getString(WSRtcEngine.ENC_VIDEO_BR)
                + "kbps audio " + bundle.getString(WSRtcEngine.SENT_AUDIO_BR) + "kbps";
    }

    public static String formatPullStatusString(Bundle bundle) {
        return "RECV " + bundle.getString(WSRtcEngine.RECV_WIDTH) + "x" + bundle.getString(WSRtcEngine.RECV_HEIGHT)
                + " " + bundle.getString(WSRtcEngine.RECV_FPS) + "fps video " + bundle.getString(WSRtcEngine.DEC_VIDEO_BR)
                + "kbps audio " + bundle.getString(WSRtcEngine.RECV_AUDIO_BR) + "kbps";
    }
}
