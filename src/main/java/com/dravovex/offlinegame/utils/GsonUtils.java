/*
 * Wraps Gson in static helpers that turn JSON text into objects, lists and maps and back. One
 * shared Gson instance is created when the class loads; the helpers that check it return null only
 * if that public field has been set to null. jsonToList instead walks a parsed array element by
 * element with its own Gson, and mapToJson builds its text by hand without Gson.
 */
package com.dravovex.offlinegame.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonUtils {
    public static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    public static <T> List<T> GsonToList(String gsonString, Class<T> cls) {
        if (gson != null) {
            // getParameterized builds List of cls at runtime, so the element class survives
            // erasure.
            return gson.fromJson(gsonString, TypeToken.getParameterized(List.class, cls).getType());
        }
        return null;
    }

    public static <T> List<Map<String, T>> GsonToListMaps(String gsonString) {
        if (gson != null) {
            return gson.fromJson(gsonString, new TypeToken<List<Map<String, T>>>() {

            }.getType());
        }
        return null;
    }

    public static <T> Map<String, T> GsonToMaps(String gsonString) {
        if (gson != null) {
            return gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {

            }.getType());
        }
        return null;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> T json2Object(String jsonString, Class<T> cls) {
        if (gson != null) {
            return gson.fromJson(jsonString, cls);
        }
        return null;
    }

    public static <T> List<T> jsonToList(String str, Class<T> cls) {
        Gson gson2 = new Gson();
        List<T> list = new ArrayList<>();
        // Input must be a JSON array; each element is converted to cls in order, so an empty array
        // yields an empty list.
        for (JsonElement element : new JsonParser().parse(str).getAsJsonArray()) {
            list.add(gson2.fromJson(element, cls));
        }
        return list;
    }

    /**
     * No null check here; the shared instance is used directly.
     */
    public static String map2Json(Map map) {
        return gson.toJson(map);
    }

    public static String mapToJson(Map<String, Object> map) {
        StringBuffer stringBuffer = new StringBuffer();
        // Every value becomes a JSON string through toString and a null value becomes an empty
        // string; a null or empty map yields "" rather than "{}".
        if (!isEmpty(map)) {
            stringBuffer.append("{");
            for (Map.Entry<String, Object> next : map.entrySet()) {
                // Quotes and backslashes are escaped, so they stay inside their JSON strings.
                stringBuffer.append("\"" + next.getKey().replace("\\", "\\\\").replace("\"", "\\\"") + "\":\"");
                stringBuffer.append((next.getValue() == null ? "" : next.getValue().toString()).replace("\\", "\\\\").replace("\"", "\\\""));
                stringBuffer.append("\",");
            }
            stringBuffer.append("}");
            // The last comma is the one after the final entry, since only the brace follows it;
            // example: {a=1} gives {"a":"1",} and then {"a":"1"}.
            stringBuffer.deleteCharAt(stringBuffer.lastIndexOf(","));
        }
        return stringBuffer.toString();
    }

    public static String object2Json(Object obj) {
        if (gson != null) {
            return gson.toJson(obj);
        }
        return null;
    }

    /**
     * Takes a full Type, so generic targets such as one built with TypeToken can be read.
     */
    public static <T> T parseObject(String jsonString, Type type) {
        if (gson != null) {
            return gson.fromJson(jsonString, type);
        }
        return null;
    }
}
