/*
 * Builds one shared Gson with a boolean adapter registered for both the primitive and the boxed
 * type, plus a fixed date pattern. It wraps that Gson in helpers that write objects as JSON and
 * read JSON back into objects.
 */
package com.renrolix.backbone.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.renrolix.backbone.network.BooleanTypeAdapter;

import java.lang.reflect.Type;

/**
 * 全局唯一的 Gson：布尔兼容 0/1、"true"/"false"，日期格式与后台一致
 */
public class GsonUtils {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * 空文本或无法解析的文本返回 null
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Empty text gives null, as in the Class overload, but parse errors are not caught here and
     * reach the caller.
     */
    public static <T> T fromJson(String json, Type type) {
        return TextUtils.isEmpty(json) ? null : GSON.<T>fromJson(json, type);
    }
}
