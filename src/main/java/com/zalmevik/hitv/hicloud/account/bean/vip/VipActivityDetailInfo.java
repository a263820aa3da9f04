/*
 * Reply bean for one activity's detail: int status flags, a poster image with its MD5, a
 * description, one button label and URL, and a list of VipDrawedInfo entries. The flags are
 * primitive ints, so any not assigned read as 0.
 */
package com.zalmevik.hitv.hicloud.account.bean.vip;

import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

import java.util.List;

public class VipActivityDetailInfo extends BaseJsonReply {
	private static final long serialVersionUID = 5258855288214206115L;
	
	public int openFlag;
	public int drawedFlag;
	public int warmUpFlag;
	public int expiredFlag;
	public String posterPicUrl;
	public String posterPicMd5;
	public String detailDesc;
	public String buttonLabel;
	public String buttonStartUrl;
	public List<VipDrawedInfo> drawedList;
	public int showType;
}
