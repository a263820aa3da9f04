/*
 * Gson-mapped payload under the data key of Recomment: an error code and description, the page
 * count and the columns.
 */
package com.zalmevik.ms.fly2tv.recycler.intelligent.bean;

import com.google.gson.annotations.SerializedName;
import com.zalmevik.ms.fly2tv.DetailPages.beans.BaseBean;

import java.util.List;

public class RecommentData extends BaseBean {
	
	@SerializedName("errorCode")
	public String errorCode;
	
	@SerializedName("errorDesc")
	public String errorDesc;
	
	@SerializedName("column_list")
	public List<columnLists> columnList;
 
	/**
	 * Boxed Integer, so it stays null when total_page is absent.
	 */
	@SerializedName("total_page")
	public Integer totalPage;

	public String toString() {
		return "recommentData [columnList=" + columnList + "]";
	}

}
