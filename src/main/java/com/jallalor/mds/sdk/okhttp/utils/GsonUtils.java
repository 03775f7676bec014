/*
 * Static helpers that convert between objects and JSON through one shared Gson instance.
 */
package com.jallalor.mds.sdk.okhttp.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Gson 封装：对象与 JSON 字符串互转
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJsonStr(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * Use this overload for generic targets, such as a `TypeToken<List<X>>().getType()`, where a
     * `Class` cannot carry the element type.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * JSON 数组转为列表，元素逐个按 cls 解析
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        // Throws if the text is not a JSON array. Each element is then parsed to `cls` on its own,
        // so the list gets real `cls` objects rather than maps.
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(GSON.fromJson(element, cls));
        }
        return list;
    }
}
