/*
 * Holds the subscription settings a push-stream client turns into its connection URI: host, port,
 * transport, channel names and token are fixed at construction, and the data wait timeout is the
 * only field that can change afterwards.
 */
package com.zalmevik.ngxpushstream;

import java.util.List;

/**
 * Where and how to subscribe: server, push method, channels and token.
 */
public class PushMessageParams {

	public enum PushMethod {
		LONGPOLLING, WEBSOCKET
	}

	private String host;
	private int port;
	private PushMethod pushMethod;
	private List<String> channels;
	private String token;
	/**
	 * Stays 0 until setWaitDataTimeout is called; no unit is fixed here.
	 */
	private int waitDataTimeout;

	public PushMessageParams(String host, int port, PushMethod pushMethod, List<String> channels, String token) {
		this.host = host;
		this.port = port;
		this.pushMethod = pushMethod;
		this.channels = channels;
		this.token = token;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public PushMethod getPushMethod() {
		return pushMethod;
	}

	public List<String> getChannels() {
		return channels;
	}

	public String getToken() {
		return token;
	}

	public int getWaitDataTimeout() {
		return waitDataTimeout;
	}

	public void setWaitDataTimeout(int waitDataTimeout) {
		this.waitDataTimeout = waitDataTimeout;
	}
}
