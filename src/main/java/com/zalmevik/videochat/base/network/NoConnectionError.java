/*
 * Defines a network error for a missing connection, optionally carrying the throwable that caused
 * it.
 */
package com.zalmevik.videochat.base.network;

/**
 * 表明有一个网络连接错误. 例如，该设备是飞行模式.
 */
public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
