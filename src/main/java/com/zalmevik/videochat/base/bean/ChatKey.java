/*
 * Holds the string keys used to store and fetch call-related values (contact, call source,
 * direction, session, call type) under one shared name.
 */
package com.zalmevik.videochat.base.bean;

/**
 * key for chat
 */

public class ChatKey {
    public static final String KEY_CONTACT = "key_contact";
    public static final String KEY_CALL_SOURCE = "callsource";
    public static final String KEY_IN_OUT = "in_out";
    public static final String KEY_CHAT_SESSION = "chat_session";
    public static final String KEY_CALL_TYPE = "call_type";
}
