/*
 * Reply extending BaseJsonReply that carries a list of MemberInfo records.
 */
package com.zalmevik.hitv.hicloud.account.bean.member;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

import java.util.List;

/**
 * MemberListReply
 * 
 * 
 */
public class MemberListReply extends BaseJsonReply {

	private static final long serialVersionUID = 2803890006718792472L;

	/**
	 * The setter keeps the given list by reference and accepts null.
	 */
	private List<MemberInfo> memberInfoList;

	public List<MemberInfo> getMemeberList() {
		return memberInfoList;
	}

	public void setMemeberList(List<MemberInfo> memberInfoList) {
		this.memberInfoList = memberInfoList;
	}
}
