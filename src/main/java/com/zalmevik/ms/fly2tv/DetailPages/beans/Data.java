/*
 * Gson-mapped detail item that FragmentAbstract reads to pick its layout and fill its rows, and
 * that PushParam reads to build a push request. Snake-case JSON keys map to camel-case fields
 * through SerializedName. Fields without the annotation use their own names as keys. The integer
 * flags are Integer, so a key missing from the JSON leaves them null rather than 0.
 */
package com.zalmevik.ms.fly2tv.DetailPages.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Data extends BaseBean {

	@SerializedName("image_post_url")
	public String imagePostUrl;

	@SerializedName("image_icon_url")
	public String imageIconUrl;

	@SerializedName("is_fee")
	public String isFee;

	public String title;

	/**
	 * FragmentAbstract compares this with the CategoryId constants to choose both the layout and
	 * the set of text rows.
	 */
	@SerializedName("category_id")
	public Integer categoryId;

	/**
	 * FragmentAbstract shows the collected label only when this equals 1; it unboxes the value, so
	 * it must not be null there.
	 */
	@SerializedName("is_collected")
	public Integer isCollected;

	public String summary;

	@SerializedName("is_series")
	public Integer isSeries;

	/**
	 * FragmentAbstract reads its length and shows only the first four characters, so it must be
	 * non-null when shown.
	 */
	public String pubdate;

	/**
	 * PushParam indexes this list by a zero-based episode position and takes a window around that
	 * position.
	 */
	public ArrayList<Video> videos;

	public ArrayList<String> director;

	@SerializedName("is_clip")
	public Integer isClip;

	public Integer current;

	public Integer total;

	public String rate;

	public String category;

	@SerializedName("child_category")
	public ArrayList<String> childCategory;

	@SerializedName("show_detail")
	public Integer showDetail;

	@SerializedName("last_watch")
	public Integer lastWatch;

	@SerializedName("actor_id_list")
	public ArrayList<Integer> actorIdList;

	// 整个剧的videoId
	public String id;

	public ArrayList<String> actor;

	@SerializedName("commentSwitch")
	public Integer commentSwitch;

	public Integer coupon;

	@SerializedName("is_new")
	public Integer isNew;

	//详情页地址
	public String detailUrl;

	/**
	 * Prints only part of the fields; videos, actors, ids and URLs other than the two images are
	 * left out.
	 */
	@Override
	public String toString() {
		return "Data [imagePostUrl=" + imagePostUrl + ", imageIconUrl="
				+ imageIconUrl + ", is_fee=" + isFee + ", title=" + title
				+ ", categoryId=" + categoryId + ", isCollected=" + isCollected
				+ ", summary=" + summary + ", isSeries=" + isSeries
				+ ", pubdate=" + pubdate + ", director=" + director
				+ ", isClip=" + isClip + ", current=" + current + ", category="
				+ category + ", commentSwitch=" + commentSwitch + "]";
	}

}
