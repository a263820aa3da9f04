package com.zalmevik.hitv.hicloud.account.bean.customer;

import java.io.Serializable;

import org.simpleframework.xml.Root;

/**
 * The pictures a customer can choose from; nothing reads its entries.
 */
@Root(name = "picList", strict = false)
public class PicList implements Serializable {

	private static final long serialVersionUID = 1L;
}
