/*
 * Serializable holder pairing an integer startup type with a list of StartupUrl entries; no XML
 * annotations are used.
 */
package com.zalmevik.hitv.hicloud.account.bean.member;

import java.io.Serializable;
import java.util.List;

public class Action implements Serializable {

	private static final long serialVersionUID = -7358154440776933729L;
	
	private int startupType;
	
	/**
	 * The setter stores the given list as is, so later changes to that list show through
	 * getStartupUrl.
	 */
	private List<StartupUrl> startupUrl;

	public int getStartupType() {
		return startupType;
	}

	public void setStartupType(int startupType) {
		this.startupType = startupType;
	}

	public List<StartupUrl> getStartupUrl() {
		return startupUrl;
	}

	public void setStartupUrls(List<StartupUrl> startupUrl) {
		this.startupUrl = startupUrl;
	}
	
	

}
