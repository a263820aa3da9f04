package com.zalmevik.ms.fly2tv.bean;

/**
 * One live category of the live-category reply.
 */
public class LiveCategory {
    private long categoryid;
    private String categoryname;
    private String picture;

    public long getCategoryid() {
        return categoryid;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * Called by LiveCategoryRly's toString for each category in list order.
     */
    protected void appendString(StringBuilder sBuilder) {
        sBuilder.append(" categoryid = ").append(categoryid)
                .append(" categoryname = ").append(categoryname)
                .append(" picture = ").append(picture);
    }
}
