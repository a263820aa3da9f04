package com.zalmevik.videochat.base.chat;

public enum ChatStatus {
    Idle,          //空闲
    Waiting,       //wait()接口返回之前块
    Calling,       //已经发起呼叫
    Answering,     //接听中
    Answered,      //已经接听
    Speaking,      //通话中
    Releasing;     //正在挂断中

    /**
     * Returns the plain constant name, so logs show Idle, Calling and so on.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
