package com.zalmevik.hitv.hicloud.account.bean.virtual;

import java.io.Serializable;

/**
 * Element of the product list; nothing reads its fields.
 */
public class VirtualProductInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
