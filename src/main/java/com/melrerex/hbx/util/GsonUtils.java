/*
 * Wraps one shared default Gson instance. fromJson prints the stack trace and returns null when
 * parsing throws. toJson serializes the object using the given type.
 */
package com.melrerex.hbx.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtils {

    private static Gson gson = new GsonBuilder().create();

    @SuppressWarnings("unchecked")
    public static <T extends Object> T fromJson(String json, Type type) {
        T object = null;
        try {
            object = (T) gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public static String toJson(Object object, Type type) {
        return gson.toJson(object, type);
    }
}
