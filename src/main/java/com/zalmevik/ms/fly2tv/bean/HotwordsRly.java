/*
 * Adds a Data payload to the shared status fields. The payload carries a total count and a list of
 * Word entries, each with an index, hot_id, hot_words text, category id and name, a type, and a
 * double search_index.
 */
package com.zalmevik.ms.fly2tv.bean;

import java.util.List;

/**
 * appendString is not overridden, so toString prints only the base status fields and none of the
 * words.
 */
public class HotwordsRly  extends BaseInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is an inner class that is not static, so building one outside this class needs an
     * enclosing HotwordsRly instance, as in reply.new Data().
     */
    public class Data {

        /**
         * total is stored apart from words, and nothing here checks that it matches the list size.
         */
        private long total;
        private List<Word> words;

        public long getTotal() {
            return total;
        }

        public void setTotal(long total) {
            this.total = total;
        }

        public List<Word> getWords() {
            return words;
        }

        public void setWords(List<Word> words) {
            this.words = words;
        }

        /**
         * Word is also an inner class that is not static, so it needs an enclosing Data instance,
         * as in data.new Word().
         */
        public class  Word{
            private long index;
            private String hot_id;
            private String hot_words;
            private long category_id;
            /**
             * search_index is the only double field in Word. The others are longs or strings.
             */
            private double search_index;
            private long type;
            private String category_name;

            public long getIndex() {
                return index;
            }

            public void setIndex(long index) {
                this.index = index;
            }

            public String getHot_id() {
                return hot_id;
            }

            public void setHot_id(String hot_id) {
                this.hot_id = hot_id;
            }

            public String getHot_words() {
                return hot_words;
            }

            public void setHot_words(String hot_words) {
                this.hot_words = hot_words;
            }

            public double getSearch_index() {
                return search_index;
            }

            public void setSearch_index(double search_index) {
                this.search_index = search_index;
            }

            public long getCategory_id() {
                return category_id;
            }

            public void setCategory_id(long category_id) {
                this.category_id = category_id;
            }

            public long getType() {
                return type;
            }

            public void setType(long type) {
                this.type = type;
            }

            public String getCategory_name() {
                return category_name;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }
        }
    }
}
