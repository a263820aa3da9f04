package com.zalmevik.videochat.base.presenter.calling;

import com.zalmevik.videochat.base.bean.Contact;

/**
 * chat activity interface
 */

public interface ChatAtyInterface {
    /**
     * do voice chat
     * @param contact contact
     */
    void voiceChat(Contact contact);

    /**
     * do video chat
     * @param callSource source
     */
    void videoChat(int callSource);
}
