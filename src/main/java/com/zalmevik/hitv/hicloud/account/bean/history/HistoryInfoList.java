package com.zalmevik.hitv.hicloud.account.bean.history;

import java.io.Serializable;

import org.simpleframework.xml.Root;

/**
 * The login history list; nothing reads its entries.
 */
@Root(name = "loginList", strict = false)
public class HistoryInfoList implements Serializable {

	private static final long serialVersionUID = 1L;
}
