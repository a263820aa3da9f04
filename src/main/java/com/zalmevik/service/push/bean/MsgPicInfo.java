package com.zalmevik.service.push.bean;

import java.io.Serializable;

/**
 * One picture of a pushed message; positions start at 1.
 */
public class MsgPicInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int picPosition;
    private String picUrl;

    public void setPicPosition(int picPosition) {
        this.picPosition = picPosition;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
