package com.zalmevik.videochat.base.presenter.calling;

import com.zalmevik.videochat.base.bean.Contact;

/**
 * calling contract
 */

public class ICallingContract {
    /**
     * calling view.
     */
    public interface ICallingView {
        /**
         * exit calling view
         */
        void showCancelView();

        /**
         * show error view
         * @param tip error tip
         */
        void showErrorView(String tip);

        /**
         * show speaking
         * @param callType call type
         * @param deviceType device type
         */
        void showSpeaking(int callType, int deviceType);
    }

    /**
     * calling presenter
     */
    public interface ICallingPresenter {
        /**
         * call video
         * @param callSource call source
         * @param callType call type
         * @param contact contact
         */
        void inviteVideoCall(int callSource, int callType, Contact contact);

        /**
         * cancel video
         */
        void cancelCall();
    }
}
