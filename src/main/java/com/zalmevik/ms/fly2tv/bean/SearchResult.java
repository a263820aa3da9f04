/*
 * Adds a Data payload to the shared status fields. The payload carries a search key, a total, a ts
 * value, a license and a list of Media hits. toString first writes the base status fields. The
 * appendString override then adds the key, total and ts, followed by one line for each media
 * entry. Each Media entry holds a title, an icon url, hl_start_index and hl_end_index, a time
 * length, the is_new and is_clip flags, current, update_mark, a category id and an id.
 */
package com.zalmevik.ms.fly2tv.bean;

import java.util.List;

public class SearchResult  extends BaseInfo{
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    protected void appendString(StringBuilder sBuilder) {
        // When data is null, nothing is written beyond the base fields.
        if (data != null) {
            // license is not printed here.
            sBuilder.append(" search_key = ").append(data.search_key)
                    .append(" total = ").append(data.total).append(" ts = ").append(data.ts);
            // A null or empty media list leaves only the key, total and ts. Otherwise each entry
            // starts on a new line, so two entries add two lines after the ts value.
            if (data.medias != null && data.medias.size() != 0) {
                for (Data.Media media : data.medias) {
                    sBuilder.append("\n").append("search_key = ").append(media.category_id)
                            .append(" current = ").append(media.current)
                            .append(" hl_start_index = ").append(media.hl_start_index)
                            .append(" hl_end_index = ").append(media.hl_end_index)
                            .append(" id = ").append(media.id)
                            .append(" image_icon_url = ").append(media.image_icon_url)
                            .append(" is_new = ").append(media.is_new)
                            .append(" time_length = ").append(media.time_length)
                            .append(" title = ").append(media.title)
                            .append(" update_mark = ").append(media.update_mark)
                            .append("is_clip = ").append(media.is_clip);
                }
            }
        }
    }

    /**
     * Data is an inner class that is not static, so it needs an enclosing SearchResult instance,
     * as in result.new Data().
     */
    public class  Data {

        /**
         * appendString in the outer class reads these private fields directly, which Java allows
         * between a class and the classes nested in it.
         */
        private List<Media> medias;
        private String search_key;
        /**
         * total is stored apart from medias, and nothing here ties the two together. For example,
         * total may be 50 while medias holds 10 entries.
         */
        private long total;
        /**
         * ts is printed as a raw long with no conversion.
         */
        private long ts;

        /**
         * license is kept and has accessors, but it is left out of the toString output.
         */
        private String license;



        public List<Media> getMedias() {
            return medias;
        }

        public void setMedias(List<Media> medias) {
            this.medias = medias;
        }

        public String getSearch_key() {
            return search_key;
        }

        public void setSearch_key(String search_key) {
            this.search_key = search_key;
        }

        public long getTotal() {
            return total;
        }

        public void setTotal(long total) {
            this.total = total;
        }

        public long getTs() {
            return ts;
        }

        public void setTs(long ts) {
            this.ts = ts;
        }

        public String getLicense() {
            return license;
        }

        public void setLicense(String license) {
            this.license = license;
        }

        /**
         * Media is nested one level deeper and is also not static, so it needs a Data instance, as
         * in data.new Media().
         */
        public class Media{

            private String image_icon_url;
            /**
             * hl_start_index and hl_end_index are plain longs, and nothing here checks that start
             * does not exceed end.
             */
            private long hl_start_index;
            private String title;
            private long time_length;
            private long is_new;
            private long hl_end_index;
            private long current;
            private String update_mark;
            private long category_id;
            private String id;
            /**
             * is_clip is an int, while the other numeric flags such as is_new are longs.
             */
            private int is_clip;

            public String getImage_icon_url() {
                return image_icon_url;
            }

            public void setImage_icon_url(String image_icon_url) {
                this.image_icon_url = image_icon_url;
            }

            public long getHl_start_index() {
                return hl_start_index;
            }

            public void setHl_start_index(long hl_start_index) {
                this.hl_start_index = hl_start_index;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public long getTime_length() {
                return time_length;
            }

            public void setTime_length(long time_length) {
                this.time_length = time_length;
            }

            public long getIs_new() {
                return is_new;
            }

            public void setIs_new(long is_new) {
                this.is_new = is_new;
            }

            public long getHl_end_index() {
                return hl_end_index;
            }

            public void setHl_end_index(long hl_end_index) {
                this.hl_end_index = hl_end_index;
            }

            public long getCurrent() {
                return current;
            }

            public void setCurrent(long current) {
                this.current = current;
            }

            public String getUpdate_mark() {
                return update_mark;
            }

            public void setUpdate_mark(String update_mark) {
                this.update_mark = update_mark;
            }

            public long getCategory_id() {
                return category_id;
            }

            public void setCategory_id(long category_id) {
                this.category_id = category_id;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getIs_clip() {
                return is_clip;
            }

            public void setIs_clip(int is_clip) {
                this.is_clip = is_clip;
            }
        }

    }

}
