package com.belvovia.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * JSON through one shared Gson.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /**
     * The parsed object, or null for null input or malformed JSON (logged).
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            LogUtils.e("JsonUtils", "fromJson " + type, e);
            return null;
        }
    }

    /**
     * As above for generic types, e.g. new TypeToken&lt;List&lt;X&gt;&gt;() {}.getType().
     */
    public static <T> T fromJson(String json, Type type) {
        if (json == null) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            LogUtils.e("JsonUtils", "fromJson " + type, e);
            return null;
        }
    }
}
