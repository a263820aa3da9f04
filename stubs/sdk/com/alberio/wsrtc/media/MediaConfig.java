// Stand-in for the RTC media SDK (com.alberio.wsrtc, not served by any registry): the media settings of one engine.
package com.alberio.wsrtc.media;

import com.alberio.wsrtc.sdk.WSChatConstants;
import com.alberio.wsrtc.sdk.WSSurfaceView;

public class MediaConfig {
    public boolean captureToTextureEnabled;
    public boolean hasVideo;
    public int cameraId;
    public int maxVideoBitrate;
    public int minVideoBitrate;
    public int fps;
    public boolean autoAdjustBitrate;
    public int preferCodecMode;
    public WSChatConstants.VideoResolution videoResolution;
    public WSSurfaceView captureView;
    public boolean hasAudio;
    public int audioSampleRate;
    public int audioChannel;
    public int audioBitrate;
    public int audioPlayMode;
    public boolean echoCancellation;
    public boolean disableAllAudioProcess;
    public boolean disableAEC;
    public boolean disableAGC;
    public boolean disableNS;
    public boolean disableHF;
    public String appId;
    public String authKey;
    public String userId;
}
