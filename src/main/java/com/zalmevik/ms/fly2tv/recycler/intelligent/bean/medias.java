/*
 * One media entry as Gson maps it: id, title, rate, two image URLs, category, licence and flag
 * fields.
 */
package com.zalmevik.ms.fly2tv.recycler.intelligent.bean;

import com.google.gson.annotations.SerializedName;
import com.zalmevik.ms.fly2tv.DetailPages.beans.BaseBean;

public class medias extends BaseBean {
	@SerializedName(value = "id")
	public String id;
	
	@SerializedName(value = "title")
	public String title;
	
	@SerializedName(value = "rate")
	public String rate ;
	
	@SerializedName(value = "image_rec_url")
	public String imageRecUrl;
	
	@SerializedName(value = "image_icon_url")
	public String imageIconUrl;
	
	@SerializedName(value = "category")
	public String category;
	
	/**
	 * int fields read as 0 when their key is missing.
	 */
	@SerializedName(value = "category_id")
	public int categoryId;
	
	@SerializedName(value = "is_clip")
	public int isClip;
	
	@SerializedName(value = "license")
	public String license;
	
	@SerializedName(value = "is_fee")
	public int isFee;
	
	/**
	 * This key is camel case, unlike the snake-case keys above.
	 */
	@SerializedName(value = "updateMark")
	public String update_mark;

	/**
	 * Lists only category id, id, update mark and title.
	 */
	public String toString() {
		return "medias [ categoryId=" + categoryId + ", id=" + id + ", update_mark=" + update_mark +", title="+ title +"]";
	}

}
