/*
 * Gson-mapped way of playing one video, with its URL, start type, launch parameter, fee and
 * quality. It also carries an optional nested block of launch parameters.
 */
package com.zalmevik.ms.fly2tv.DetailPages.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayWay extends BaseBean {

	@SerializedName("video_play_url")
	public String videoPlayUrl;

	@SerializedName("start_type")
	public Integer startupType;

	@SerializedName("video_play_param")
	public String videoPlayParam;

	public Integer id;

	public String name;

	public Integer fee;

	@SerializedName("video_quality")
	public String videoQuality;

	/**
	 * Nested launch data with no SerializedName, so the JSON keys must match these field names
	 * exactly, including their capital letters. It is Serializable so the enclosing bean can still
	 * be serialized.
	 */
	static class CentralizedPlayParams implements Serializable {

		public String IntentAction;

		public String IntentUrlData;

		public String Package;

		public ArrayList<String> IntentFlags;

		public ArrayList<BundleInfo> bundleInfo;

		public ArrayList<String> Extras;

		static class BundleInfo implements Serializable {
			public String key;
			public String value;
		}
	}

	public CentralizedPlayParams centralizedPlayParams;

}
