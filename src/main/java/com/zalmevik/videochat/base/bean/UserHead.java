package com.zalmevik.videochat.base.bean;

import java.io.Serializable;

/**
 * A head picture offered by the system configuration.
 */
public class UserHead implements Serializable {
}
