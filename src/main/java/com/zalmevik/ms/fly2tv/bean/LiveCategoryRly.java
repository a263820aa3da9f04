/*
 * Status reply that carries a list of LiveCategory entries. Through the toString hook, each entry
 * appends its own text after the base fields.
 */
package com.zalmevik.ms.fly2tv.bean;

import java.util.List;

public class LiveCategoryRly extends BaseInfo {

    private List<LiveCategory> categoryList;

    public List<LiveCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<LiveCategory> categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    protected void appendString(StringBuilder sBuilder) {
        // A null list and an empty list both append nothing, so in either case the output ends at
        // errorDesc.
        if (categoryList != null && categoryList.size() != 0) {
            for (LiveCategory liveCategory : categoryList) {
                liveCategory.appendString(sBuilder);
            }
        }
    }

}
