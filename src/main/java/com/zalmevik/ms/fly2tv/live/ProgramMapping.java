package com.zalmevik.ms.fly2tv.live;

/**
 * Programme mapping of an EPG entry (the first programMapping object of the EPG reply).
 */
public class ProgramMapping {
	public String startupUrl;
	public String mappingId;
	public String licenseTag;
	public String contentName;
	public String programId;
	public String contentId;
}
