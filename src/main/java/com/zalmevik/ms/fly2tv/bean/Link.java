/*
 * Base link record extended by ImageLink and LableLink. It holds a content type, a sort order, a
 * license, a content id and name, and a url, all public and set directly.
 */
package com.zalmevik.ms.fly2tv.bean;

public class Link {
    public int contenttype;
    public int sortorder;
    public String license;
    public String contentid;
    public String contentname;
    public String url;

    public Link() {

    }

    @Override
    public String toString() {
        return "Link [ contenttype=" + contenttype + ", sortorder=" + sortorder + ", license=" + license + ", contentid=" + contentid
                + ", contentname=" + contentname + ", url=" + url + "]";
    }
}
