/*
 * Contract between an incoming-call screen and its presenter. The presenter rings, accepts or
 * declines, switches call type and loads the caller's contact, and reports back through the view
 * callbacks.
 */
package com.zalmevik.videochat.base.presenter.listening;

import com.zalmevik.videochat.base.bean.Contact;

public interface IListeningContract {
    interface IListeningView {
        void showErrorView(String errorInfo);

        void setDenyView();

        void beginChat(int remoteDeviceType);

        void setContactInfo(Contact contact);

    }

    interface IListeningPresenter {
        void ringVideoCall();

        void handleCall(boolean bAccept);

        void changeCallType();

        void queryContact();
    }
}
