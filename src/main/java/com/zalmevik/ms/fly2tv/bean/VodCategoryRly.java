/*
 * Holds a parsed VOD category reply, in which the data object carries the list of categories, each
 * with an id, a name, a license and a picture URL, all kept as strings.
 */
package com.zalmevik.ms.fly2tv.bean;

import java.util.List;

/**
 * VOD category reply: status fields from BaseInfo and the category list.
 */
public class VodCategoryRly extends BaseInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Category> categorys;

        public List<Category> getCategorys() {
            return categorys;
        }

        public static class Category {
            /**
             * The id is a string here, unlike the long id of LiveCategory.
             */
            private String categoryid;
            private String name;
            private String license;
            private String picurl;

            public String getCategoryid() {
                return categoryid;
            }

            public String getName() {
                return name;
            }

            public String getLicense() {
                return license;
            }

            public String getPicurl() {
                return picurl;
            }
        }
    }

}
