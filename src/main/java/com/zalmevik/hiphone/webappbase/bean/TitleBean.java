/*
 * Holds a title and a try-watch flag that starts as false, with plain getters and setters.
 */
package com.zalmevik.hiphone.webappbase.bean;

public class TitleBean {
    /**标题名称*/
    private String title;
    /**是否试看*/
    private boolean isTryWatch = false;

    public boolean isTryWatch() {
        return isTryWatch;
    }

    public void setTryWatch(boolean tryWatch) {
        isTryWatch = tryWatch;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
