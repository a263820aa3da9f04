/*
 * Gson-mapped media list with an error code and description.
 */
package com.zalmevik.ms.fly2tv.recycler.intelligent.bean;

import com.google.gson.annotations.SerializedName;
import com.zalmevik.ms.fly2tv.DetailPages.beans.BaseBean;

import java.util.ArrayList;

public class mediaLists extends BaseBean {
	
	@SerializedName("errorCode")
	public String errorCode;
	
	@SerializedName("errorDesc")
	public String errorDesc;
	

	/**
	 * With no annotation, Gson reads this from the key medias.
	 */
	public ArrayList<medias> medias;

	public String toString() {
		return "mediaLists [medias=" + medias + "]";
	}

}
