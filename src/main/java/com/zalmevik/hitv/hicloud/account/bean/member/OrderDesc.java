/*
 * Serializable class with only a version id and no state.
 */
package com.zalmevik.hitv.hicloud.account.bean.member;

import java.io.Serializable;

public class OrderDesc implements Serializable {

	private static final long serialVersionUID = 1365134875986945099L;
	
}
