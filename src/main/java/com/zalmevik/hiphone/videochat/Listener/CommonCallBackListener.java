/*
 * Generic one-method callback that hands one result of type T back.
 */
package com.zalmevik.hiphone.videochat.Listener;

public interface CommonCallBackListener<T> {
    void callBack(T t);
}
