package com.zalmevik.ms.fly2tv.bean;

import java.util.List;
import java.util.Map;

/**
 * Associated-words reply: each result maps its key to the suggested title.
 */
public class AssociateWords {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Map<String, String>> result;

        public List<Map<String, String>> getResult() {
            return result;
        }
    }
}
