package com.ju.lib.datacommunication.network.http.core;

/**
 * A request that got no answer. The message reads "code=<n>, message=<text>"; -1 means the
 * connection failed.
 */
public class HttpException extends Exception {

    public HttpException(int code, String message) {
        super("code=" + code + ", message=" + message);
    }
}
