/*
 * Parses JSON with a new Gson each call, turning any exception into null.
 */
package com.obmenia.sdk.utils;

import com.google.gson.Gson;

public class JsonUtils {
    /**
     * 无效的 json 返回 null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
