/*
 * Serializable holder for one pushed message: title, body, type, sequence and provider numbers, an
 * app-launch description, a layout string and a picture list. MessageServiceDao takes instances
 * from a parsed MessageListBean and passes each one to MessageInterface.receiveMessage. Apart from
 * the constructor, the class has only getters and setters.
 */
package com.zalmevik.service.push.bean;

import java.io.Serializable;
import java.util.List;

public class MessageInfo implements Serializable {
    /**
     * Fixed value, so that serialized instances stay readable while the class stays compatible.
     */
    private static final long serialVersionUID = -7404051436931648781L;

    /**
     * channel : Impushtest
     * appStartupInfo : {"packageName":"com.zalmevik.push.test","versionCode":"1","className":"com.zalmevik.push.test.MainActivity","versionName":"1.0","extras":[{"key":"xx","value":"yy"}]}
     * msgContent : HI应用消息推送测试
     * msgProperty : 0
     * msgSeq : 113
     * msgTitle : HI应用
     * msgType : 1
     * provideId : 1001
     */

    private String channel;
    /**
     * Holds the nested object shown in the sample payload above: package, class, version data and
     * a list of key/value extras.
     */
    private AppStartupInfo appStartupInfo;
    private String msgContent;
    private String startSilo;
    private int msgProperty;
    /**
     * A long, so sequence numbers beyond the int range fit; the sample value is 113.
     */
    private long msgSeq;
    private String msgTitle;
    private int msgType;
    private int provideId;
    /**
     * key, readFlag and receiveTime do not appear in the sample payload above; they start at zero
     * until a setter is called.
     */
    private long key;
    private int readFlag;
    private long receiveTime;

    private String msgLayout;
    /**
     * Starts as null rather than an empty list, so readers must check for null before iterating.
     */
    private List<MsgPicInfo> msgPics;

    /**
     * Leaves every field at its Java default: null for references and zero for numbers.
     */
    public MessageInfo() {
    }

    public AppStartupInfo getAppStartupInfo() {
        return appStartupInfo;
    }

    public void setAppStartupInfo(AppStartupInfo appStartupInfo) {
        this.appStartupInfo = appStartupInfo;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getMsgProperty() {
        return msgProperty;
    }

    public void setMsgProperty(int msgProperty) {
        this.msgProperty = msgProperty;
    }

    public long getMsgSeq() {
        return msgSeq;
    }

    public void setMsgSeq(long msgSeq) {
        this.msgSeq = msgSeq;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getProvideId() {
        return provideId;
    }

    public void setProvideId(int provideId) {
        this.provideId = provideId;
    }

    public long getKey() {
        return key;
    }

    public void setKey(long key) {
        this.key = key;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getMsgLayout() {
        return msgLayout;
    }

    public void setMsgLayout(String msgLayout) {
        this.msgLayout = msgLayout;
    }

    public List<MsgPicInfo> getMsgPics() {
        return msgPics;
    }

    public void setMsgPics(List<MsgPicInfo> msgPics) {
        this.msgPics = msgPics;
    }

    public String getStartSilo() {
        return startSilo;
    }

    public void setStartSilo(String startSilo) {
        this.startSilo = startSilo;
    }
}
