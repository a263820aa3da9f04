package com.selnofen;

/**
 * Build flags of the analytics SDK.
 */
public class SdkConfig {
    public static final boolean DEBUG = false;
}
