/*
 * Turns one VideoCallConfig into the two settings objects the lower SDK layers take: a MediaConfig
 * for capture, encoding and audio processing, and a SignalConfig for the signalling connection.
 * Both static methods read the config without changing it and build a fresh object on each call,
 * so they can run in either order. The stream id is the one identity source: it fills the media
 * user id and the signal room, user and anchor ids.
 */
package com.alberio.wsrtcvideocallsdk;

import com.alberio.wsrtc.media.MediaConfig;
import com.alberio.wsrtc.signal.SignalConfig;

public class ParseUtils {
    public static MediaConfig parseMediaConfig(VideoCallConfig config){
        MediaConfig mediaConfig = new MediaConfig();
        mediaConfig.captureToTextureEnabled = config.captureToTextureEnabled;
        mediaConfig.hasVideo = config.hasVideo;
        mediaConfig.cameraId = config.cameraId;
        mediaConfig.maxVideoBitrate = config.videoBitrate;
        // The floor is 80% of the ceiling, cut toward zero by the int cast: a videoBitrate of 1000
        // gives 800, 999 gives 799, and the unset default 0 gives 0.
        mediaConfig.minVideoBitrate = (int)(0.8f * mediaConfig.maxVideoBitrate);
        mediaConfig.fps = config.fps;
        mediaConfig.autoAdjustBitrate = config.autoAdjustBitrate;
        mediaConfig.preferCodecMode = config.preferCodecMode;
        mediaConfig.videoResolution = config.videoResolution;
        mediaConfig.captureView = config.captureView;
        mediaConfig.hasAudio = config.hasAudio;
        mediaConfig.audioSampleRate = config.audioSampleRate;
        mediaConfig.audioChannel = config.audioChannel;
        mediaConfig.audioBitrate = config.audioBitrate;
        mediaConfig.audioPlayMode = config.audioPlayMode;
        mediaConfig.echoCancellation = config.echoCancellation;
        mediaConfig.disableAllAudioProcess = config.disableAllAudioProcess;
        mediaConfig.disableAEC = config.disableAEC;
        mediaConfig.disableAGC = config.disableAGC;
        mediaConfig.disableNS = config.disableNS;
        mediaConfig.disableHF = config.disableHF;

        mediaConfig.appId = config.appId;
        mediaConfig.authKey = config.authKey;
        mediaConfig.userId = config.streamId; //userId和streamId一样
        return mediaConfig;
    }

    public static SignalConfig parseSignalConfig(VideoCallConfig config){
        SignalConfig signalConfig = new SignalConfig();
        signalConfig.appId = config.appId;
        signalConfig.authKey = config.authKey;
        signalConfig.slsUrl = config.slsUrl;
        signalConfig.dispatchUrl = config.dispatchUrl;
        signalConfig.userHostUrl = config.userHostUrl;
        signalConfig.roomID = config.streamId;
        signalConfig.userId = config.streamId;
        signalConfig.anchorId = config.streamId; // anchorId和userId相同
        // Every config built here joins as a non-anchor, even though anchorId is the same id as
        // userId.
        signalConfig.isAnchor = false;
        signalConfig.videoBitrate = config.videoBitrate;
        return signalConfig;
    }
}
