package com.zalmevik.ms.promqtt;

public class MqttConfigs {

    /**
     * What an action listener reports on.
     */
    public enum ActionType {
        CONNECT, DISCONNECT, SUBSCRIBE, PUBLISH
    }
}
