/*
 * Serializable point trade record shaped like VipExpTradeInfo, but counting points as an int that
 * reads 0 when unset.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import java.io.Serializable;

public class VipPointTradeInfo implements Serializable {
	private static final long serialVersionUID = 7393973973252139552L;
	
	public String tradeDate;
	public String tradeName;
	public int pointCount;
	public String paySeqNo;
	public String tradeDesc;
}
