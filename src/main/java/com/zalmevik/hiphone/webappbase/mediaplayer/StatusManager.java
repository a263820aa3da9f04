package com.zalmevik.hiphone.webappbase.mediaplayer;

/**
 * State of the course player, shared by the player and its screen.
 */
public class StatusManager {

    public enum Status {
        IDLE, PREPARING, PLAYING, PAUSE, SEEKING, BUFFERING, ERROR
    }

    private static volatile Status sStatus = Status.IDLE;

    public static Status getStatus() {
        return sStatus;
    }

    public static void setStatus(Status status) {
        sStatus = status;
    }
}
