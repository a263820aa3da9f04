/*
 * Serializable holder of a package name, an integer startup type, a startup command and a startup
 * url, each read and written only through plain getters and setters.
 */
package com.zalmevik.hitv.hicloud.account.bean.member;

import java.io.Serializable;

public class StartInfo implements Serializable {

	private static final long serialVersionUID = 6714269998363740904L;

	/**
	 * No checks: null or empty values pass straight through the setter.
	 */
	private String packageName;
	
	/**
	 * Stays 0 when never set.
	 */
	private int startupType;
	
	private String startupCommand;
	
	private String startupUrl;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getStartupType() {
		return startupType;
	}

	public void setStartupType(int startupType) {
		this.startupType = startupType;
	}

	public String getStartupCommand() {
		return startupCommand;
	}

	public void setStartupCommand(String startupCommand) {
		this.startupCommand = startupCommand;
	}

	public String getStartupUrl() {
		return startupUrl;
	}

	public void setStartupUrl(String startupUrl) {
		this.startupUrl = startupUrl;
	}

}
