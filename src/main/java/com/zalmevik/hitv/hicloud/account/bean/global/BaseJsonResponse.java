package com.zalmevik.hitv.hicloud.account.bean.global;

import java.io.Serializable;

/**
 * Envelope of the JSON services: resultCode ("0" success), errorCode, errorDesc and the payload.
 */
public class BaseJsonResponse<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	public String resultCode;
	public String errorCode;
	public String errorDesc;
	public T data;
}
