package com.selnofen;

/**
 * One queued analytics record; eventInfo is the payload sent to the server.
 */
public class AnalyticsEvent {

    String eventId;
    String eventInfo;
    /**
     * Base that the endpoint path is appended to; null or empty uses the default URL.
     */
    String url;
    boolean stored; // tell whether this event is loaded from database

    @Override
    public String toString() {
        return "{id: " + eventId + " info: " + eventInfo + " stored: " + stored + "url:" + url+ "}";
    }
}
