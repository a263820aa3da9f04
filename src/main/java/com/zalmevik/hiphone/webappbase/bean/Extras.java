package com.zalmevik.hiphone.webappbase.bean;

/**
 * One intent extra of Centralized_play_params.
 */
public class Extras {
    private String key;
    private String value;
}
