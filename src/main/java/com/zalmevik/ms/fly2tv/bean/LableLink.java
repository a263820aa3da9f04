/*
 * Adds a menulinkid to the common link fields. toString prints menulinkid first, then every
 * inherited field.
 */
package com.zalmevik.ms.fly2tv.bean;

public class LableLink extends Link {
    public int menulinkid;

    public LableLink() {
    }

    @Override
    public String toString() {
        return "LableLink [menulinkid=" + menulinkid + ", contenttype=" + contenttype + ", sortorder=" + sortorder + ", license=" + license
                + ", contentid=" + contentid + ", contentname=" + contentname + ", url=" + url + "]";
    }
}
