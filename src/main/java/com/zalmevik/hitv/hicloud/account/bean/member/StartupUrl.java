package com.zalmevik.hitv.hicloud.account.bean.member;

import java.io.Serializable;

/**
 * Element of a JSON payload; nothing reads its fields.
 */
public class StartupUrl implements Serializable {

	private static final long serialVersionUID = 1L;
}
