/*
 * Callback interface: two no-argument events, callingSuccess with a call type, and calling.
 */
package com.zalmevik.videochat.base.util;

public interface ChatStatusListener {
    void overed();

    void over();

    void callingSuccess(int callType);

    void calling(long[] conversationTime,int netWorkStatus);
}
