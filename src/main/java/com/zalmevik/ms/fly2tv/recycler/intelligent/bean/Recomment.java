/*
 * Gson-mapped root of a recommendation response: data carries the column list, and signature stays
 * a raw string.
 */
package com.zalmevik.ms.fly2tv.recycler.intelligent.bean;

import com.google.gson.annotations.SerializedName;
import com.zalmevik.ms.fly2tv.DetailPages.beans.BaseBean;

public class Recomment extends BaseBean {
	
	@SerializedName("data")
	public RecommentData data;

	@SerializedName("signature")
	public String signature;


	/**
	 * Prints only data.
	 */
	public String toString() {
		return "recommentData [recommentData=" + data + "]";
	}
}
