/*
 * Gson-mapped comment list response holding the comment entries, their total count, a result code
 * and a signature string.
 */
package com.zalmevik.ms.fly2tv.DetailPages.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppComment extends BaseBean {

	@SerializedName("commentlists")
	public ArrayList<Comment> commentLists;

	public String signature;

	/**
	 * 评论总数
	 */
	@SerializedName("totalnum")
	public Integer totalNum;


	@SerializedName("resultcode")
	public Integer resultCode;

}
