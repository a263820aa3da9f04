/*
 * A Gson deserializer for Integer that turns an empty JSON string into 0 and otherwise reads the
 * element as an int. getDetailData registers it when parsing detail data.
 */
package com.zalmevik.ms.fly2tv.DetailPages.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.lang.reflect.Type;

/**
 * Gson自定义解析类，将 “” 空字符串解析为0
 */
public class DefaultIntegerAdapter implements JsonDeserializer<Integer> {
    private static final String TAG = "DefaultIntegerAdapter";

    public DefaultIntegerAdapter() {
    }

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        Integer result = null;
        String str = json.getAsString();

        // This check runs before getAsInt because an empty string cannot be parsed as a number.
        if("".equals(str)){
            Log.d(TAG,"deserialize: empty string,return 0");
            result = 0;
        }else{
            result = json.getAsInt();
        }

        return result;
    }
}
