/*
 * Gson-mapped media response: data holds a mediaLists, signature stays a raw string, and toString
 * prints only data.
 */
package com.zalmevik.ms.fly2tv.recycler.intelligent.bean;

import com.google.gson.annotations.SerializedName;
import com.zalmevik.ms.fly2tv.DetailPages.beans.BaseBean;

public class mediaData extends BaseBean {
	
	@SerializedName("signature")
	public String signature;
	
	@SerializedName("data")
	public mediaLists data;


	public String toString() {
		return "recommentData [recommentData=" + data + "]";
	}
}
