/*
 * Callbacks a video call uses to report connecting, dialing and ending.
 */
package com.zalmevik.hiphone.videochat.util;

/**
 * 视频通话状态监听
 */
public interface ChatStatusListener {

    void callingSuccess(int subId);

    void calling(long[] mCalledNumbers, int type);

    void over();


    void overed();
}
