/*
 * Describes one way to play a video: its fee and fee seconds, video quality, play parameter, URL
 * and method, vendor ids, a startup type and an optional Centralized_play_params set. Apart from
 * accessors it defines only compareTo, which orders play ways by video_quality so an array of them
 * can be sorted from lowest to highest quality.
 */
package com.zalmevik.hiphone.webappbase.bean;

/**
 * equals is not overridden, so two distinct play ways with the same video_quality compare as 0 yet
 * are not equal, and a TreeSet or TreeMap keyed by this class keeps only one of them.
 */
public class Play_ways implements Comparable<Play_ways>{
    private int fee;
    private int feeSeconds;
    public int getFeeSeconds() {
        return feeSeconds;
    }

    public void setFeeSeconds(int feeSeconds) {
        this.feeSeconds = feeSeconds;
    }

    private int video_quality;
    private String video_play_param;
    private String video_play_url;
    private String video_play_method;
    private String name;
    private String vender_vid;
    private String vender_sid;
    private String vender_cid;
    private long id;


    private int startup_type;
    private Centralized_play_params centralized_play_params;

    public int getVideo_quality() {
        return video_quality;
    }

    public void setVideo_quality(int video_quality) {
        this.video_quality = video_quality;
    }

    public String getVideo_play_param() {
        return video_play_param;
    }

    public void setVideo_play_param(String video_play_param) {
        this.video_play_param = video_play_param;
    }

    public String getVideo_play_url() {
        return video_play_url;
    }

    public void setVideo_play_url(String video_play_url) {
        this.video_play_url = video_play_url;
    }

    public String getVideo_play_method() {
        return video_play_method;
    }

    public void setVideo_play_method(String video_play_method) {
        this.video_play_method = video_play_method;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getVender_vid() {
        return vender_vid;
    }

    public void setVender_vid(String vender_vid) {
        this.vender_vid = vender_vid;
    }

    public String getVender_sid() {
        return vender_sid;
    }

    public void setVender_sid(String vender_sid) {
        this.vender_sid = vender_sid;
    }

    public String getVender_cid() {
        return vender_cid;
    }

    public void setVender_cid(String vender_cid) {
        this.vender_cid = vender_cid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStartup_type() {
        return startup_type;
    }

    public void setStartup_type(int startup_type) {
        this.startup_type = startup_type;
    }

    public Centralized_play_params getCentralized_play_params() {
        return centralized_play_params;
    }

    public void setCentralized_play_params(Centralized_play_params centralized_play_params) {
        this.centralized_play_params = centralized_play_params;
    }

    /**
     * Orders ascending by video_quality: quality 2 against 5 returns -1 and 5 against 2 returns 1,
     * so Arrays.sort or Collections.sort puts lower quality first.
     */
    @Override
    public  int compareTo(Play_ways another){
        // 0 is returned for equal video_quality, or when the comparison throws, for example when the argument is null.
        int i = 0;
        try {
            if(this.video_quality < another.getVideo_quality()){
            return -1;
        }else if(this.video_quality > another.getVideo_quality()){
                return 1;
            }
        }catch (Exception e){}
        return i;
    }
}
