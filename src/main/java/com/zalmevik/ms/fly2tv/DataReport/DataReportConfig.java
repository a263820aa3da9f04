/*
 * Holds integer codes for usage-report records. The 16xx values are record types, written as the
 * second pipe-separated field of each line that DataReportManager builds. The smaller values are
 * sub-codes grouped by prefix, and each group is read only alongside its record type.
 */
package com.zalmevik.ms.fly2tv.DataReport;

public class DataReportConfig {
	
	/**
	 * SUBAPPRUN and APPRUN share 1601. A reader can tell the two records apart only by their
	 * leading version, 1.0 for sub-app runs and 1.1 for app runs, and by their field layout.
	 */
	public static final int SUBAPPRUN = 1601;
	
	public static final int APPRUN = 1601;
	
	public static final int APPINSTALL = 1602;
	
	public static final int CONTENTSHARE = 1603;
	
	public static final int TVPROGRAM = 1604;
	
	public static final int REMOTE = 1605;
	
	public static final int TVCONNECTION = 1606;
	
	
	/**
	 * Sub-code numbering restarts at 0 or 1 in each group, so equal numbers in different groups do
	 * not mean the same thing.
	 */
	public static final int CONTENTSHARE_PIC = 1;
	
	public static final int CONTENTSHARE_MUSIC = 2;
	
	public static final int CONTENTSHARE_VIDEO = 3;
	
	public static final int CONTENTSHARE_NETVIDEO = 4;
	
	public static final int TVPROGRAM_SEARCH = 1;
	
	public static final int TVPROGRAM_RESERVE = 2;
	
	public static final int TVPROGRAM_WATCH = 3;
	
	public static final int TVPROGRAM_RECOMMEND = 4;
	
	public static final int TVPROGRAM_CLASSIFY = 5;
	
	public static final int TVPROGRAM_CHANNEL = 6;
	
	public static final int TVPROGRAM_COLLECT = 7;
	
	public static final int TVPROGRAM_BAIKE = 8;
	
	public static final int TVPROGRAM_ADDCOLLECT = 9;
	
	public static final int TVPROGRAM_DELCOLLECT = 10;
	
	public static final int REMOTE_EXIT = 0;
	
	public static final int REMOTE_SIMULATE = 1;
	
	public static final int REMOTE_MOUSE = 2;
	
	public static final int REMOTE_NUMBERKEY = 3;
	
	public static final int REMOTE_GESTURE = 4;
	
	public static final int REMOTE_VOISE = 5;
	
	public static final int REMOTE_ENTER = 1;
	
	public static final int REMOTE_INPUT = 6;
	
	public static final int REMOTE_VOISETOME = 7;
	
	public static final int REMOTE_SHARESCREEN = 8;
	
	/**
	 * Connection status uses 1 for connect and 0 for break.
	 */
	public static final int TVCONNECTION_STATUS_CONNECT = 1;
	
	public static final int TVCONNECTION_STATUS_BREAK = 0;
	
	
}
