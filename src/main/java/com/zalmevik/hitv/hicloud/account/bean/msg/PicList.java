/*
 * Serializable pair of two picture strings with public fields and no logic.
 */
package com.zalmevik.hitv.hicloud.account.bean.msg;

import java.io.Serializable;

public class PicList implements Serializable {
	public String posterpic;
	public String accountpic;
}
