/*
 * Serializable experience trade record; expCount is an int here, so it reads 0 when unset.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import java.io.Serializable;

public class VipExpTradeInfo implements Serializable {
	private static final long serialVersionUID = -239927930036983597L;
	
	public String tradeDate;
	public String tradeName;
	public int expCount;
	public String paySeqNo;
	public String tradeDesc;
}
