/*
 * Serializable record of one experience trade; unlike VipExpTradeInfo, expCount here is a string,
 * not an int.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import java.io.Serializable;

public class VipActiveExpTradeInfo implements Serializable {
	private static final long serialVersionUID = -2598622779258638292L;
	
	public String tradeDate;
	public String tradeName;
	public String expCount;
	public String paySeqNo;
	public String tradeDesc;
}
