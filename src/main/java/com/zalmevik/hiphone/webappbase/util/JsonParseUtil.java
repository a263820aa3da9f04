/*
 * Turns JSON text into an object of a given class with Gson, catching any failure to parse.
 */
package com.zalmevik.hiphone.webappbase.util;

import com.google.gson.Gson;

public class JsonParseUtil {

    /**
     * Null when the text does not parse.
     */
    public static <T> T getObjectFromJson(String json, Class<T> clazz) {
        try {
            // Gson also returns null for null input, so a null result does not always mean
            // malformed text.
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
