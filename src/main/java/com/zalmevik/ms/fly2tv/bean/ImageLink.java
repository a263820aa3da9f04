/*
 * Adds content ids and names, an image URL, the thirdchannelid and thirdtvchannelid fields,
 * subscription and share fields, a description, a nested VodMedia record and a ChannelData
 * programme pair to the common Link fields.
 */
package com.zalmevik.ms.fly2tv.bean;

public class ImageLink extends Link {
    public int menucontentid;
    public String contentdetailid;
    public String officialcontentid;
    public String officialcontentname;
    public String imgurl;
    public int thirdchannelid;
    public String thirdtvchannelid;
    public VodMedia vodMedia;
    public int issubscribe;
    public String shareimage;
    public ChannelData liveprogram;
    public String description;


    public ImageLink() {
    }

    @Override
    public String toString() {
        // The inherited Link fields are printed after liveprogram, and description is appended
        // last, straight after the url value.
        return "ImageLink [menucontentid=" + menucontentid + ", contentdetailid=" + contentdetailid + ", officialcontentid="
                + officialcontentid + ", officialcontentname=" + officialcontentname + ", imgurl=" + imgurl + ", thirdchannelid="
                + thirdchannelid + ", thirdtvchannelid=" + thirdtvchannelid + ", vodMedia=" + vodMedia + ", issubscribe=" + issubscribe
                + ", shareimage=" + shareimage + ", liveprogram=" + liveprogram + ", contenttype=" + contenttype + ", sortorder=" + sortorder
                + ", license=" + license + ", contentid=" + contentid + ", contentname=" + contentname + ", url=" + url + "description = "
                + description + "]";
    }

}
