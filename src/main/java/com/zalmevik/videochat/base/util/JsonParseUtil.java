package com.zalmevik.videochat.base.util;

import com.google.gson.Gson;

/**
 * JSON to bean with gson; null when the text is not the bean's JSON.
 */
public class JsonParseUtil {

    private static final Gson GSON = new Gson();

    public static <T> T getObjectFromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
