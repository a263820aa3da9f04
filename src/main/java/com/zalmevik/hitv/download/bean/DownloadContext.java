package com.zalmevik.hitv.download.bean;

public class DownloadContext {

    /**
     * Broadcast when a download has finished.
     */
    public static final String DOWNLOADFINISHEDBROADCAST = "com.zalmevik.hitv.download.DOWNLOAD_FINISHED";
}
