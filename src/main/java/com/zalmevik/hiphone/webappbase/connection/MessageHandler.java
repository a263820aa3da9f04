package com.zalmevik.hiphone.webappbase.connection;

import org.json.JSONObject;

/**
 * Gets each message the TV sends, by its "type".
 */
public interface MessageHandler {
    void onMessage(String type, JSONObject message);
}
