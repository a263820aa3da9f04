/*
 * One Gson-mapped comment entry: its text, its author's id, name and picture URL, a time value and
 * a device type.
 */
package com.zalmevik.ms.fly2tv.DetailPages.beans;

import com.google.gson.annotations.SerializedName;

public class Comment extends BaseBean {

	@SerializedName("commentId")
	public Long commentId;

	public String comment;

	public String username;

	@SerializedName("commenttime")
	public Long commentTime;

	@SerializedName("devicetype")
	public String deviceType;

	@SerializedName("userid")
	public Long userId;

	@SerializedName("userpictureurl")
	public String userPictureUrl;

}
