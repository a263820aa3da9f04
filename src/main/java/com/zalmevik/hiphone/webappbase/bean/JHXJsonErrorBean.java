package com.zalmevik.hiphone.webappbase.bean;

/**
 * Base of the JSON beans of the course pages.
 */
public class JHXJsonErrorBean {
}
