package com.zalmevik.service.push.bean;

/**
 * EventBus event of the push pipeline: the step to run (1 channels, 2 configs, 3 push, 4 a
 * received message) and, for step 4, the message text.
 */
public class MessageEvent {
    public int serviceState;
    public String message;

    public MessageEvent(int serviceState, String message) {
        this.serviceState = serviceState;
        this.message = message;
    }
}
