/*
 * Serializable entry for one VIP activity, holding its starting level, display column and line,
 * poster, status flags, date range and benefit picture. It can also carry a MemberInfo object next
 * to the isMemberInfos flag.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import com.zalmevik.hitv.hicloud.account.bean.member.MemberInfo;

import java.io.Serializable;

public class VipActivityInfo implements Serializable {
	private static final long serialVersionUID = 5777820129114139566L;
	
	public int activityType;
	public String startVipLevel;
	public String startVipLevelName;
	public int displayColumn;
	
	public int displayLine;
	public int showType;
	public String startUrl;
	
	public MemberInfo mMemberInfo;
	
	/**
	 * Defaults to -1, so an entry without an assigned position is distinct from position 0.
	 */
	public int index = -1;
	public int activityCode;
	public String activityInsCode;
	public String posterPicUrl;
	public String posterPicMd5;
	public int drawedFlag;
	
	public int openFlag;
	
	public int warmUpFlag;
	
	public boolean isLastLine = false;
	public boolean isMemberInfos = false;
	
	/**
	 * Both dates are longs, unlike the string dates in VipCouponInfo and VipDrawedInfo.
	 */
	public long startDate;
	public long endDate;
	
	public String activityDesc;
	public int benifitType;
    public String benifitPicUrl;
    public String benifitPicMd5;
    public String activityName;
}
