/*
 * Groups a list of image links and a list of label links. Either list stays null unless it is set.
 */
package com.zalmevik.ms.fly2tv.bean;

import java.util.List;

public class Content {
    public List<ImageLink> imglinks;
    public List<LableLink> links;

    public Content() {
    }

    @Override
    public String toString() {
        return "Content [imglinks=" + imglinks + ", links=" + links + "]";
    }

}
