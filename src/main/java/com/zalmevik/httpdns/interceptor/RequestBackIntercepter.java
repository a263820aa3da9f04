/*
 * Rethrows I/O failures with the remote socket address of the connection's route appended. It
 * keeps the exception type for timeouts, connect errors and socket errors, and uses a plain
 * IOException for everything else.
 */
package com.zalmevik.httpdns.interceptor;

import com.zalmevik.httpdns.utils.HttpSDKUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 *为了打印异常中的IP
 */
public class RequestBackIntercepter implements Interceptor {
    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        IOException io;
        try {
            Response response = chain.proceed(request);
            return response;
        } catch (IOException e) {
        	InetSocketAddress inetSocketAddress = null;
        	try{
        	// Any failure while reading the connection or route, such as when no connection
        	// exists, leaves the address null, and the original exception is then rethrown
        	// unchanged.
        	inetSocketAddress = chain.connection().route().socketAddress();
        	}catch(Exception exceptional){
        		exceptional.printStackTrace();
        	}
			if(inetSocketAddress==null){
				//没有IP 说明还没有解析到IP 因此不打印
				io = e;
				throw io;
			}
			HttpSDKUtil.LogD("RequestBackIntercepter",""+inetSocketAddress);
			// With no message, a timeout becomes "<address> :read timeout" and any other failure
			// uses the top stack frame's text; with a message, the address is appended after ": to
			// ".
			if(e.getMessage()==null){ 
				if(e instanceof SocketTimeoutException){
					io = new SocketTimeoutException(inetSocketAddress + " :read timeout");
				}else{
        			StackTraceElement[] st = e.getStackTrace();
        			if(st!=null && st.length > 0){
        				io =new IOException(st[0].toString()+": to"+inetSocketAddress);
        			}else{
        				io =new IOException(": to request"+inetSocketAddress);
        			}
        		}
        	}else{
        		String message = e.getMessage();
        		if(e instanceof SocketTimeoutException){
        			io = new SocketTimeoutException(message +": to "+inetSocketAddress);
				}else if(e instanceof ConnectException){
					io = new ConnectException(message +": to "+inetSocketAddress);
				}else if(e instanceof SocketException){
					io = new SocketException(message +": to "+inetSocketAddress);
				}else{
					io = new IOException(message +": to "+inetSocketAddress);
				}
        	}
			throw io;
        }
    }
}
