/*
 * Converts objects to JSON and back through one shared default Gson; a parse failure is printed
 * and yields null instead of throwing.
 */
package com.common.libs.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtil {

    /**
     * Gson instances are thread-safe, so this single one serves every caller.
     */
    private static Gson gson = new GsonBuilder().create();

    private GsonUtil() {

    }

    public static String EntityToJson(Object src, Type typeOfSrc) {

        return gson.toJson(src, typeOfSrc);
    }

    public static <T> T JsonToEntity(String json, Type typeOfT) {

        T result = null;

        try {

            result = gson.fromJson(json, typeOfT);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return result;
    }
}
