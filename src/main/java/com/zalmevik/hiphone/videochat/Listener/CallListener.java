/*
 * Callback for starting a voice call, or a video call on a given camera id.
 */
package com.zalmevik.hiphone.videochat.Listener;

public interface CallListener {
	public void voiceChat();
	public void videoChat(int cameraId);
}
