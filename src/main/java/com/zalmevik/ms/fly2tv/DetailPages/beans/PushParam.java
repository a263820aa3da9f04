/*
 * Push request built from a Data item and a zero-based episode index. It holds the chosen episode,
 * a window of nearby episodes, the one-based episode number, a user id and the device id. The
 * device id is read from the application when the object is created.
 */
package com.zalmevik.ms.fly2tv.DetailPages.beans;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;

import java.util.List;

public class PushParam extends BaseBean {
	public String id;
	public String msgtype = "2";
	public String msgresource = "2";
	public String msgchannel = "1";
	public Integer lastwatch;
	public List<Video> allVideos;
	public Extra extra;

	public String openid;

	public String mdeviceid = Fly2tvApplication.getDevice_id();

	public Video videos;

	class Extra {
		public Integer lastwatch;
		public String detailUrl;
	}

	private PushParam() {
	}

	/**
	 * Window example: with lastwatch 3 and 20 videos, subList(0, 13) holds indices 0 to 12, and
	 * with lastwatch 12 it is subList(7, 20). The window is a view of data.videos.
	 */
	public PushParam(Data data, Integer lastwatch, String openid) {
		this.videos = data.videos.get(lastwatch);
		this.id = data.id;
		this.lastwatch = lastwatch + 1;
		this.openid = openid;
		// 取当前集前5集到后9集
		allVideos = data.videos.subList(lastwatch - 5 < 0 ? 0 : lastwatch - 5,
				lastwatch + 10 >= data.videos.size() ? data.videos.size()
						: lastwatch + 10);
		extra = new Extra();
		extra.detailUrl = data.detailUrl;
		extra.lastwatch = lastwatch + 1;
	}

}
