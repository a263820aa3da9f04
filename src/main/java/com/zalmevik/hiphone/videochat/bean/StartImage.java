/*
 * Plain serializable data holder for three URL strings, read and written only through its getters
 * and setters; any other fields and behaviour come from BaseInfo.
 */
package com.zalmevik.hiphone.videochat.bean;

import com.zalmevik.videochat.base.bean.BaseInfo;

import java.io.Serializable;

/**
 * Implements Serializable, so every field here must stay serializable; the snake_case field names
 * are kept as they are, since renaming them may break code that fills them by name.
 */
public class StartImage extends BaseInfo implements Serializable {

    private String mobile_startup_url;
    private String vision_bg_url;
    private String vision_startup_url;

    public String getMobile_startup_url() {
        return mobile_startup_url;
    }

    public void setMobile_startup_url(String mobile_startup_url) {
        this.mobile_startup_url = mobile_startup_url;
    }

    public String getVision_bg_url() {
        return vision_bg_url;
    }

    public void setVision_bg_url(String vision_bg_url) {
        this.vision_bg_url = vision_bg_url;
    }

    public String getVision_startup_url() {
        return vision_startup_url;
    }

    public void setVision_startup_url(String vision_startup_url) {
        this.vision_startup_url = vision_startup_url;
    }
}
