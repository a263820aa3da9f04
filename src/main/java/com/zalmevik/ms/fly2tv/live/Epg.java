/*
 * Programme-guide entry whose state EpgAdapter maps to ended, live, upcoming or look-back styling.
 */
package com.zalmevik.ms.fly2tv.live;

public class Epg {

	public int id;
	public String name;
	public String time;
	public int state;
	public ProgramMapping programMapping;
}
