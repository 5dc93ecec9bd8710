/*
 * Wraps a single org.json value, either a JSONObject or a JSONArray, and converts between it and
 * plain Java maps and lists in both directions. Constructors turn Maps into JSONObjects and
 * Collections into JSONArrays through toJson, recursing into nested Maps and Lists. toMap and
 * toList walk the stored value back through fromJson into new HashMaps and ArrayLists. Which kind
 * is stored is fixed at construction, so callers must use the accessor that matches it; the other
 * one fails with a ClassCastException.
 */
package com.pridalio.android.iap.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json {

    /**
     * Holds either a JSONObject or a JSONArray; no constructor assigns any other type.
     */
    private final Object mJsonObject;

    public Json() {
        mJsonObject = new JSONObject();
    }

    /**
     * Parses the text as an object only, so a payload whose top level is an array throws
     * JSONException.
     */
    public Json(@NonNull String payload) throws JSONException {
        mJsonObject = new JSONObject(payload);
    }

    public Json(@NonNull Collection<?> collection) throws JSONException {
        this(toJsonArray(collection));
    }

    public Json(@NonNull Map<? extends String, ?> map) throws JSONException {
        this(toJsonObject(map));
    }

    public Json(@NonNull JSONArray jsonArray) throws JSONException {
        mJsonObject = jsonArray;
    }

    public Json(@NonNull JSONObject jsonObject) throws JSONException {
        mJsonObject = jsonObject;
    }

    private static Object fromJson(Object json) throws JSONException {
        // Turns the JSONObject.NULL sentinel into Java null, so {"a":[1,null]} comes back as a map
        // whose "a" entry is the list [1, null].
        if (json == JSONObject.NULL) {
            return null;
        } else if (json instanceof JSONObject) {
            return toMap((JSONObject) json);
        } else if (json instanceof JSONArray) {
            return toList((JSONArray) json);
        } else {
            return json;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object toJson(Object value) throws JSONException {
        // Only Map and List are converted; other values, including nested collections that are not
        // Lists, are stored unchanged.
        if (value instanceof Map) {
            return toJsonObject((Map) value);
        } else if (value instanceof List) {
            return toJsonArray((List<?>) value);
        } else {
            return value;
        }
    }

    private static JSONArray toJsonArray(@NonNull Collection<?> collection) throws JSONException {
        JSONArray array = new JSONArray();

        for (Object element : collection) {
            array.put(toJson(element));
        }

        return array;
    }

    private static JSONObject toJsonObject(@NonNull Map<? extends String, ?> map) throws JSONException {
        JSONObject object = new JSONObject();

        for (String key : map.keySet()) {
            object.put(key, toJson(map.get(key)));
        }

        return object;
    }

    private static List<Object> toList(JSONArray json) throws JSONException {
        List<Object> list = new ArrayList<>();

        for (int i = 0; i < json.length(); i++) {
            list.add(fromJson(json.get(i)));
        }

        return list;
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        // A HashMap is used, so the key order of the JSON text is not kept.
        Map<String, Object> map = new HashMap<>();

        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(json.get(key)));
        }

        return map;
    }

    public JSONArray toJsonArray() {
        return (JSONArray) mJsonObject;
    }

    public JSONObject toJsonObject() {
        return (JSONObject) mJsonObject;
    }

    public List<Object> toList() throws JSONException {
        return toList((JSONArray) mJsonObject);
    }

    public Map<String, Object> toMap() throws JSONException {
        return toMap((JSONObject) mJsonObject);
    }

    @NonNull
    @Override
    public String toString() {
        return mJsonObject.toString();
    }
}
