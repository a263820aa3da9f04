package com.zalmevik.service.push.bean;

/**
 * Push settings of the message configs: the push-stream server and the push type (0 long polling,
 * otherwise WebSocket). The parser sets the server under setPushServerIP and the dao reads it
 * with getPushServerIp: both name the one field.
 */
public class MessagePushConfigs {
    private String pushServerIp;
    private Integer pushServerPort;
    private Integer pushType;

    public String getPushServerIp() {
        return pushServerIp;
    }

    public void setPushServerIP(String pushServerIp) {
        this.pushServerIp = pushServerIp;
    }

    public Integer getPushServerPort() {
        return pushServerPort;
    }

    public void setPushServerPort(Integer pushServerPort) {
        this.pushServerPort = pushServerPort;
    }

    public Integer getPushType() {
        return pushType;
    }

    public void setPushType(Integer pushType) {
        this.pushType = pushType;
    }
}
