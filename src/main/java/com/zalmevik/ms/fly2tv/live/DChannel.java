/*
 * Serializable channel record bound by ChannelListAdapter; strings default to empty and
 * isCollected to false, so fields left unset still bind without null text.
 */
package com.zalmevik.ms.fly2tv.live;

import java.io.Serializable;

public class DChannel implements Serializable {
	public int id=0;
	public String cibnid="";
	public String cibntvid="";
	public String name="";
	public String icon="";
	public String curEpgName="";
	public String nextEpgName="";
	public String nextEpgTime="";
	public Boolean isCollected =false;

	public String videoShareImage="";
	public String ShareImage="";

}
