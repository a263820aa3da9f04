/*
 * Reply bean holding a list of PicInfo entries in playPicList; the setter keeps the given
 * reference and the getter returns it, null until set.
 */
package com.zalmevik.hitv.hicloud.account.bean.virtual;

import com.zalmevik.hitv.hicloud.account.bean.customer.PicInfo;
import com.zalmevik.hitv.hicloud.account.bean.global.BaseJsonReply;

import java.util.List;

public class VirtualPicResult extends BaseJsonReply {


    private static final long serialVersionUID = -3695520919529914650L;
	private List<PicInfo> playPicList;

    public List<PicInfo> getPlayPicList() {
        return playPicList;
    }

    public void setPlayPicList(List<PicInfo> playPicList) {
        this.playPicList = playPicList;
    }
}
