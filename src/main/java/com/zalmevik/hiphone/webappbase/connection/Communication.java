package com.zalmevik.hiphone.webappbase.connection;

/**
 * Message types of the phone-TV link.
 */
public class Communication {

    /**
     * The TV's answer once it took over a course.
     */
    public static class ConnectSuccess {
        public static final String TYPE = "ConnectSuccess";
    }
}
