/*
 * Serializable data holder for one message's text, images, launch targets and flags, with public
 * mutable fields and no logic of its own; the int flags and codes are plain numbers whose meaning
 * is not defined here.
 */
package com.zalmevik.hitv.hicloud.account.bean.msg;

import java.io.Serializable;

public class MsgContent implements Serializable  {
	public int msgType;
	public String title;
	public String content;
	/**
	 * Defaults to Integer.MAX_VALUE, so an instance whose display time is never assigned holds
	 * 2147483647 rather than 0.
	 */
	public int displayTime = Integer.MAX_VALUE;
	public int isRead;
	public String msgTypePic;
	public String msgTypePicMD5;
	/**
	 * Defaults to Long.MAX_VALUE instead of 0, so an unassigned id can be told apart from an
	 * explicit zero.
	 */
	public long id = Long.MAX_VALUE;
	public String startUrl;
	public String packageNameForStart;
	public String packageName;
	public int isOperateMsg;
	public String msgDefaultTitle;
	public String typeDesc;
	public int isRelateToUserMsg;
	public int isNeedSaveMsg;
	/**
	 * Also defaults to Long.MAX_VALUE, so an unassigned expiry reads as the largest possible long
	 * rather than 0.
	 */
	public long expiredTime = Long.MAX_VALUE;
	public String juPoster;
	public String juPosterMD5;
	public String showPosList;
	public String startupCommand;
	public int startType;
	public String startupInfo;
	public String lastVipLevelId;
	public String curVipLevelId;
	public String memberPoster;
	public String memberPosterMD5;
	public long createdTime;
	public String msgProductProperty;
}
