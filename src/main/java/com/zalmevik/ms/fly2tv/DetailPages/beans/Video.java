/*
 * Gson-mapped episode holding its images, play ways, title, flags, length, media id, series
 * number, publish date and its own id.
 */
package com.zalmevik.ms.fly2tv.DetailPages.beans;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Video extends BaseBean {

	@SerializedName("horizontal_image_url")
	public String horizontalImageUrl;

	@SerializedName("play_ways")
	public ArrayList<PlayWay> playWays;

	public String title;

	@SerializedName("try_flag")
	public Integer tryFlag;

	@SerializedName("time_length")
	public Integer timeLength;

	@SerializedName("media_id")
	public String mediaId;

	/**
	 * Series number kept as BigDecimal, so fractional episode numbers parse without loss.
	 */
	public BigDecimal series;

	public String pubdate;

	public Integer ptype;

	@SerializedName("sub_title")
	public String subTitle;
	
	public String id; //  每集的videoId
	
	@SerializedName("app_advert")
	public Integer appAdvert;
}
