package com.zalmevik.hitv.hicloud.account.bean;

import java.io.Serializable;

/**
 * Base of the element beans inside JSON payloads.
 */
public class BaseJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
