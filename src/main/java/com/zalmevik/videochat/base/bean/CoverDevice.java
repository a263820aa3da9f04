package com.zalmevik.videochat.base.bean;

import java.io.Serializable;

/**
 * A cover picture of the system configuration (device offline or camera closed).
 */
public class CoverDevice implements Serializable {
}
