/*
 * Holds a system configuration reply as a set of independent fields, each read and written through
 * its own getter and setter with no validation or cross-checks. Most numeric fields read 0 until
 * set, but update_time and loading_show start at -1. Reference fields stay null until their
 * setters run.
 */
package com.zalmevik.videochat.base.bean;

import java.util.ArrayList;
import java.util.List;

public class SystemConfigurationReply extends BaseInfo {
    /**
     * terms and user_head are declared as ArrayList rather than List, so their setters accept only
     * ArrayList instances; the other list fields take any List.
     */
    private ArrayList<String> terms;
    private ArrayList<UserHead> user_head;
    private String quit_tips;
    private String h5;
    private String share_url;
    private String share_tips;
    private String agreement_url;
    private String device_type;          //类型
    private String club_url;             //club url
    private long notice_version;        //系统通知的版本号
    private List<String> notice_pics;     //系统通知的图片列表
    /**
     * Has no initializer, so it reads 0 until set; any integer is accepted.
     */
    private int notice_show;
    private String camera_topic;
    private String policies_url;
    private List<CoverDevice> cover_no_device;  //设备未上线封面提示
    private List<CoverDevice> cover_close_device;  //远端设备关闭摄像头封面提示
    private String notice_button;
    /**
     * Starts at -1, so a reply where setUpdate_time was never called reads -1 rather than 0, which
     * lets -1 mark the unset case.
     */
    private long update_time = -1;
    private String loading_pic;
    /**
     * Unlike loading_show below, this long has no explicit default and reads 0 until set.
     */
    private long loading_duration;
    /**
     * Never adjusted here; setLoading_show(0) stores 0, so -1 survives only when the setter is not
     * called.
     */
    private int loading_show = -1;

    public String getClub_url() {
        return club_url;
    }

    public void setClub_url(String club_url) {
        this.club_url = club_url;
    }

    public String getCamera_topic() {
        return camera_topic;
    }

    public void setCamera_topic(String camera_topic) {
        this.camera_topic = camera_topic;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }

    public String getPolicies_url() {
        return policies_url;
    }

    public void setPolicies_url(String policies_url) {
        this.policies_url = policies_url;
    }

    public long getNotice_version() {
        return notice_version;
    }

    public void setNotice_version(long notice_version) {
        this.notice_version = notice_version;
    }

    public String getShare_tips() {
        return share_tips;
    }

    public void setShare_tips(String share_tips) {
        this.share_tips = share_tips;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getLoading_pic() {
        return loading_pic;
    }

    public void setLoading_pic(String loading_pic) {
        this.loading_pic = loading_pic;
    }

    public long getLoading_duration() {
        return loading_duration;
    }

    public void setLoading_duration(long loading_duration) {
        this.loading_duration = loading_duration;
    }

    public int getLoading_show() {
        return loading_show;
    }

    public void setLoading_show(int loading_show) {
        this.loading_show = loading_show;
    }

    /**
     * Returns the stored list itself, or null if setNotice_pics was never called; no defensive
     * copy is made, so edits through the result change this object.
     */
    public List<String> getNotice_pics() {
        return notice_pics;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show through the getter.
     */
    public void setNotice_pics(List<String> notice_pics) {
        this.notice_pics = notice_pics;
    }

    public String getNotice_button() {
        return notice_button;
    }

    public void setNotice_button(String notice_button) {
        this.notice_button = notice_button;
    }

    public int getNotice_show() {
        return notice_show;
    }

    public void setNotice_show(int notice_show) {
        this.notice_show = notice_show;
    }

    /**
     * Returns null until setTerms runs, since terms has no initializer.
     */
    public ArrayList<String> getTerms() {
        return terms;
    }

    public void setTerms(ArrayList<String> terms) {
        this.terms = terms;
    }

    public List<CoverDevice> getCover_no_device() {
        return cover_no_device;
    }

    public void setCover_no_device(List<CoverDevice> cover_no_device) {
        this.cover_no_device = cover_no_device;
    }

    public List<CoverDevice> getCover_close_device() {
        return cover_close_device;
    }

    public void setCover_close_device(List<CoverDevice> cover_close_device) {
        this.cover_close_device = cover_close_device;
    }

    public String getQuit_tips() {
        return quit_tips;
    }

    public void setQuit_tips(String quit_tips) {
        this.quit_tips = quit_tips;
    }

    public String getH5() {
        return h5;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }

    public ArrayList<UserHead> getUser_head() {
        return user_head;
    }

    public void setUser_head(ArrayList<UserHead> user_head) {
        this.user_head = user_head;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
