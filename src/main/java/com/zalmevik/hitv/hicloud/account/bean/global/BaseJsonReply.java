package com.zalmevik.hitv.hicloud.account.bean.global;

import java.io.Serializable;

/**
 * Base of the payloads the JSON services put under "data" of a BaseJsonResponse.
 */
public class BaseJsonReply implements Serializable {

	private static final long serialVersionUID = 1L;
}
