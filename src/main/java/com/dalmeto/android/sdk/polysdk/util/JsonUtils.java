package com.dalmeto.android.sdk.polysdk.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 工具
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * Returns null for an empty or unparsable string, so callers check for null.
     */
    public static <T> T stringToObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            SobLog.d("JsonUtils", "stringToObject--" + e.getMessage());
            return null;
        }
    }

    /**
     * Always returns a mutable list: empty for "" or unparsable input, since doRegiest adds to
     * the list it gets back.
     */
    public static <T> List<T> stringToList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) return list;
        try {
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(gson.fromJson(element, clazz));
            }
        } catch (Exception e) {
            SobLog.d("JsonUtils", "stringToList--" + e.getMessage());
        }
        return list;
    }

    public static String objectToString(Object object) {
        return gson.toJson(object);
    }
}
