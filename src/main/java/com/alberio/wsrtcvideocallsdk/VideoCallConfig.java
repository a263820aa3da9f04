/*
 * Holds every setting for one video call as public mutable fields with defaults, filled in by the
 * caller through the setters or by direct assignment, then read by ParseUtils to build the media
 * and signal configs. No setter validates anything: each only stores its argument, so later writes
 * replace earlier ones and null views or ids pass straight through. Some fields, such as
 * remoteView, localUserId, remoteUserId and isCustomVideoSource, are held here but are not carried
 * into either derived config.
 */
package com.alberio.wsrtcvideocallsdk;

import com.alberio.wsrtc.sdk.WSChatConstants;
import com.alberio.wsrtc.sdk.WSSurfaceView;

/**
 * Video Call Config Class
 */
public class VideoCallConfig {

    private final static String TAG = "VideoCallConfig";
    public String localUserId;
    public String remoteUserId;
    public String appId;        //上麦系统分配的appid
    public String authKey;      //上麦配置的一个授权key
    public String streamId;     //上麦系统流ID
    /**
     * These two server URLs start as empty strings, while userHostUrl starts null; ParseUtils
     * copies each one as it stands.
     */
    public String slsUrl = "";
    public String dispatchUrl = "";
    public String userHostUrl;


    public boolean captureToTextureEnabled = true;
    public boolean hasVideo = true;

    /**
     * Defaults to camera index 1, and the value goes straight to MediaConfig.cameraId with no
     * range check.
     */
    public int cameraId = 1;
    /**
     * Has no default, so it stays 0 until set; ParseUtils uses it as the maximum video bitrate,
     * derives the minimum as 80% of it, and also passes it to the signal config.
     */
    public int videoBitrate;
    /**
     * Has no setter, so only direct assignment changes it from false.
     */
    public boolean autoAdjustBitrate; // 是否自适应码率
    public int fps = 15;
    public int preferCodecMode = 0;
    public WSChatConstants.VideoResolution videoResolution = WSChatConstants.VideoResolution.VIDEO_RESOLUTION_360P;
    public boolean isCustomVideoSource = false; // 是否自定义视频源。
    public WSSurfaceView captureView;
    public WSSurfaceView remoteView;
    public boolean hasAudio = true;

    public int audioSampleRate = 48000; // 采样率 默认48000
    public int audioChannel = 1;       //单声道
    /**
     * Computed once, when the object is built, from the two defaults above: 48000 × 1 × 16 / 8 =
     * 96000. Assigning audioSampleRate or audioChannel afterwards does not recompute it, so
     * audioBitrate must be assigned as well when either of them changes.
     */
    public int audioBitrate = audioSampleRate * audioChannel * 16 / 8;   // 音频码率
    public int audioPlayMode = 0;   //音频播放模式，默认值为0
    public boolean echoCancellation = false; //  回声消除，默认false

    /**
     * Copied together with the four disable flags below into MediaConfig as independent values;
     * nothing in this class makes one flag imply the others.
     */
    public boolean disableAllAudioProcess = false; //是否关闭软件音频3A处理
    public boolean disableAEC = false;
    public boolean disableAGC = false;
    public boolean disableNS = false;
    public boolean disableHF = false;

    /**
     * Sets nothing beyond the field initialisers, so a fresh instance has video and audio on, 360p
     * at 15 fps, camera 1, and null ids until the setters run.
     */
    public VideoCallConfig(){
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    public void setRemoteUserId(String remoteUserId) {
        this.remoteUserId = remoteUserId;
    }

    public void setCaptureToTextureEnabled(boolean captureToTextureEnabled){
        this.captureToTextureEnabled = captureToTextureEnabled;
    }

    public void setHasVideo(boolean hasVideo){
        this.hasVideo = hasVideo;
    }

    public void setCameraId(int cameraId){
        this.cameraId = cameraId;
    }

    public void setVideoBitrate(int videoBitrate){
        this.videoBitrate = videoBitrate;
    }

    public void setFps(int fps){
        this.fps = fps;
    }

    public void setPreferCodecMode(int preferEncodeMode){
        this.preferCodecMode = preferEncodeMode;
    }

    public void setVideoResolution(WSChatConstants.VideoResolution videoResolution){
        this.videoResolution = videoResolution;
    }

    public void setCaptureView(WSSurfaceView captureView){
        this.captureView = captureView;
    }

    public void setRemoteView(WSSurfaceView remoteView){
        this.remoteView = remoteView;
    }

    public void setHasAudio(boolean hasAudio){
        this.hasAudio = hasAudio;
    }

    public void setDisableAllAudioProcess(boolean disableAllAudioProcess) {
        this.disableAllAudioProcess = disableAllAudioProcess;
    }

    public void setDisableAEC(boolean disableAEC) {
        this.disableAEC = disableAEC;
    }

    public void setdisableAGC(boolean disableAGC) {
        this.disableAGC = disableAGC;
    }

    public void setDisableNS(boolean disableNS) {
        this.disableNS = disableNS;
    }

    public void setDisableHF(boolean disableHF) {
        this.disableHF = disableHF;
    }

    public void setCustomVideoSource(boolean isCustomeVideoSource){
        this.isCustomVideoSource = isCustomeVideoSource;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAuthKey(String authKey) { this.authKey = authKey; }

    public void setSlsUrl(String slsUrl){ this.slsUrl = slsUrl; }

    public void setDispatchUrl(String dispatchUrl){ this.dispatchUrl = dispatchUrl; }

    public void setStreamId(String streamId){ this.streamId = streamId; }

    public void setUserHostUrl(String userHostUrl) {
        this.userHostUrl = userHostUrl;
    }

    @Override
    public String toString(){
        // Builds a single comma-separated name:value line of most settings; the two views, the
        // local and remote user ids and the five audio-processing disable flags are left out.
        StringBuilder sb = new StringBuilder();
        sb.append("captureToTextureEnabled:").append(captureToTextureEnabled).append(",")
                .append("cameraId:").append(cameraId).append(",")
                .append("videoBitrate:").append(videoBitrate).append(",")
                .append("hasVideo:").append(hasVideo).append(",")
                .append("fps:").append(fps).append(",")
                .append("autoAdjustBitrate:").append(autoAdjustBitrate).append(",")
                .append("preferCodecMode:").append(preferCodecMode).append(",")
                .append("videoResolution:").append(videoResolution).append(",")
                .append("hasAudio:").append(hasAudio).append(",")
                .append("audioSampleRate:").append(audioSampleRate).append(",")
                .append("audioChannel:").append(audioChannel).append(",")
                .append("audioBitrate:").append(audioBitrate).append(",")
                .append("audioPlayMode:").append(audioPlayMode).append(",")
                .append("echoCancellation:").append(echoCancellation).append(",")
                .append("isCustomVideoSource:").append(isCustomVideoSource).append(",")
                .append("appId:").append(appId).append(",")
                .append("authKey:").append(authKey).append(",")
                .append(",")
                .append("slsUrl:").append(slsUrl).append(",")
                .append("dispatchUrl:").append(dispatchUrl).append(",")
                .append("userHostUrl:").append(userHostUrl).append(",")
                .append("streamId:").append(streamId);

        return sb.toString();
    }
}
