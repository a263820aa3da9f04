/*
 * Serializable rule for one VIP level: int minimum, maximum and keep experience values and a point
 * count, plus a name and two icons with their MD5 strings. Nothing here relates the bounds to each
 * other; they are stored as given.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import java.io.Serializable;

public class VipLevelRuleInfo implements Serializable {
	private static final long serialVersionUID = -7007644975574512461L;
	
	public String vipLevel;
	public int minExpValue;
	public int maxExpValue;
	public int keepExpValue;
	public int pointCount;
	public String vipName;
	public String currentIconUrl;
	public String positionIconUrl;
	public String currentIconMd5;
	public String positionIconMd5;
}
