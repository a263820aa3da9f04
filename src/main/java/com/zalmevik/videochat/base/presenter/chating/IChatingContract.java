/*
 * Pairs the chat view's callbacks for remote camera changes and hang-up display with the
 * presenter's talking-loop and hang-up entry points.
 */
package com.zalmevik.videochat.base.presenter.chating;

public interface IChatingContract {
    interface IChatView {

        void onRemoteCameraStatusChange(boolean isClose);

        void setHangUpView();

    }

    interface IChatPresenter {

        //开始处理通话中的talking消息
        void handleTalking();


        void hangUp(boolean sendBye);

    }
}
