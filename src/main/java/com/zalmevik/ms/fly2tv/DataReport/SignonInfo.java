/*
 * Holds the outcome of a sign-on: customer, subscriber, token and expiry from the reply, the
 * caller's login name and device id, and the status inherited from BaseInfo. The private
 * constructor means instances come only from the two factory methods.
 */
package com.zalmevik.ms.fly2tv.DataReport;

import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.Serializable;

public class SignonInfo extends BaseInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int customerId;
	private int subsriberId;
	private String token;
	private int tokenExpireTime;
	private String deviceId;

	public String getDeviceId() {
		return deviceId;
	}

	public String getLoginName() {
		return loginName;
	}

	private String loginName;

	private SignonInfo() {

	}

	/**
	 * Returns null for a null reply; otherwise the status is the reply code as text, so reply 0
	 * gives status "0", which TokenManager treats as success.
	 */
	public static SignonInfo fromSignonReplyInfo(SignonReplyInfo reply,
			String loginName, String deviceId) {
		if (reply == null) {
			return null;
		} else {
			SignonInfo si = new SignonInfo();
			si.setStatus(Integer.toString(reply.getReply()));
			si.customerId = reply.getCustomerId();
			si.subsriberId = reply.getSubscriberId();
			si.token = reply.getToken();
			si.tokenExpireTime = reply.getTokenExpireTime();
			si.deviceId = deviceId;
			si.loginName = loginName;
			return si;
		}
	}

	/**
	 * Needs an existing instance to call, but builds and returns a new one with status "1" and the
	 * error attached, or null for a null error.
	 */
	public SignonInfo fromError(ErrorInfo error) {
		if (error == null) {
			return null;
		} else {
			SignonInfo si = new SignonInfo();
			si.setStatus("1");
			si.setErrorInfo(error);
			return si;
		}
	}

	public int getCustomerId() {
		return customerId;
	}

	public int getSubscriberId() {
		return subsriberId;
	}

	public String getToken() {
		return token;
	}

	public int getTokenExpireTime() {
		return tokenExpireTime;
	}

}
