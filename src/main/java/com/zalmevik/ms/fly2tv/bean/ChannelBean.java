/*
 * Plain data holder for one programme entry: id, name, label, review, show and type fields, plus
 * start and end times held as longs, with a toString for logging.
 */
package com.zalmevik.ms.fly2tv.bean;

public class ChannelBean {
    public long endTime;
    public String epgId;
    public String epgName;
    public String label;
    public String labelId;
    public String review;
    public String showId;
    public long startTime;
    public String typeId;
    public String typeName;

    public ChannelBean() {
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes in the output, including the two long times.
        return "ChannelBean{" +
                "endTime='" + endTime + '\'' +
                ", epgId='" + epgId + '\'' +
                ", epgName='" + epgName + '\'' +
                ", label='" + label + '\'' +
                ", labelId='" + labelId + '\'' +
                ", review='" + review + '\'' +
                ", showId='" + showId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", typeId='" + typeId + '\'' +
                ", typeName='" + typeName + '\'' +
                '}';
    }
}
