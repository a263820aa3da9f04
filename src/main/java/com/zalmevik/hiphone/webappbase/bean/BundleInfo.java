package com.zalmevik.hiphone.webappbase.bean;

/**
 * One bundle entry of Centralized_play_params.
 */
public class BundleInfo {
    private String key;
    private String value;
}
