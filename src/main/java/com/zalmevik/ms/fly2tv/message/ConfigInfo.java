package com.zalmevik.ms.fly2tv.message;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

import java.util.List;

public class ConfigInfo extends BaseInfo{

	private static final long serialVersionUID = 1492793611861475425L;
	
	/**
	 * Holds one "license" string per entry of the "licenses" array. Stays null when the response
	 * has no such array.
	 */
	private List<String> licenses;
	/**
	 * Both cycles are in seconds as sent by the server. MessagePullService multiplies them by 1000
	 * to get handler delays in milliseconds, and a missing value parses as 0.
	 */
	private long msgPullCycle;
	private long configPullCycle;
	
	
	/**
	 * @return the licenses
	 */
	public List<String> getLicenses() {
		return licenses;
	}
	/**
	 * @param licenses the licenses to set
	 */
	public void setLicenses(List<String> licenses) {
		this.licenses = licenses;
	}
	
	/**
	 * @return the msgPullCycle
	 */
	public long getMsgPullCycle() {
		return msgPullCycle;
	}
	/**
	 * @param msgPullCycle the msgPullCycle to set
	 */
	public void setMsgPullCycle(long msgPullCycle) {
		this.msgPullCycle = msgPullCycle;
	}
	/**
	 * @return the configPullCycle
	 */
	public long getConfigPullCycle() {
		return configPullCycle;
	}
	/**
	 * @param configPullCycle the configPullCycle to set
	 */
	public void setConfigPullCycle(long configPullCycle) {
		this.configPullCycle = configPullCycle;
	}

}
