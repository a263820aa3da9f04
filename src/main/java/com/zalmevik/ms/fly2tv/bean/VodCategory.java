/*
 * Holds a show type together with a list of live categories and a list of vod categories.
 */
package com.zalmevik.ms.fly2tv.bean;

import java.util.List;

public class VodCategory {
    public int showtype;

    public List<LiveCategory> liveCategoryList;
    public List<VodCategoryRly.Data.Category> vodCategoryList;
}
