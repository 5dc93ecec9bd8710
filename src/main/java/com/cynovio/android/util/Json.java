package com.cynovio.android.util;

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

/**
 * Converts to and from {@link JSONArray}, {@link JSONObject}, {@link List}, {@link Map}.
 */
public class Json {
    /**
     * {@link JSONArray} or {@link JSONObject}.
     */
    private final Object value;

    /**
     * Constructor.
     */
    public Json() {
        // The default instance wraps an empty JSONObject, so toJsonObject() and toMap() work on
        // it, while toJsonArray() and toList() throw ClassCastException.
        value = new JSONObject();
    }

    /**
     * Constructor.
     *
     * @param jsonObject {@link JSONObject}
     */
    public Json(@NonNull JSONObject jsonObject) {
        // The object is wrapped as given, not copied, so later changes to it show through this
        // instance.
        value = jsonObject;
    }

    /**
     * Constructor.
     *
     * @param jsonArray {@link JSONArray}
     */
    public Json(@NonNull JSONArray jsonArray) {
        value = jsonArray;
    }

    /**
     * Constructor.
     *
     * @param map {@code Map<String, Object>}
     * @throws JSONException If map conversion fails.
     */
    public Json(@NonNull Map<String, Object> map) throws JSONException {
        // Nested Map and List values are converted recursively into JSONObject and JSONArray
        // before wrapping.
        this(convertMapToJson(map));
    }

    /**
     * Constructor.
     *
     * @param list {@code Collection<Object>}
     * @throws JSONException If list conversion fails.
     */
    public Json(@NonNull Collection<?> list) throws JSONException {
        // A collection always becomes a JSONArray, so only toJsonArray() and toList() are valid on
        // the result.
        this(convertCollectionToJson(list));
    }

    /**
     * Constructor.
     *
     * @param string JSON string.
     * @throws JSONException If string conversion fails.
     */
    public Json(@NonNull String string) throws JSONException {
        // Only JSON object text is accepted; array text such as "[1,2]" makes the JSONObject
        // constructor throw JSONException.
        value = new JSONObject(string);
    }

    /**
     * Converts to {@link JSONObject} from {@code Map<String, Object>}.
     *
     * @param map {@code Map<String, Object>}
     * @return {@link JSONObject}
     * @throws JSONException If map conversion fails.
     */
    private static JSONObject convertMapToJson(@NonNull Map<String, Object> map) throws JSONException {

        JSONObject jsonObj = new JSONObject();

        // A null map value leaves its key out of the result, because JSONObject.put removes the
        // mapping when given null.
        for (String key : map.keySet()) {
            Object value = map.get(key);
            jsonObj.put(key, convertToJsonValue(value));
        }

        return jsonObj;
    }

    /**
     * Converts to object for insertion into {@link JSONObject}.
     *
     * @param value {@code Object}
     * @return JSON value.
     * @throws JSONException If value conversion fails.
     */
    private static Object convertToJsonValue(Object value) throws JSONException {
        // Only Map and List are unwrapped here; any other value, including a Set or other non-List
        // collection, is passed to org.json unchanged.
        if (value instanceof Map) {
            return convertMapToJson((Map<String, Object>) value);
        } else if (value instanceof List) {
            return convertCollectionToJson((List<Object>) value);
        }
        return value;
    }

    /**
     * Converts to {@link JSONArray} from {@code Collection<Object>}.
     *
     * @param list {@code Collection<Object>}
     * @return {@link JSONArray}
     * @throws JSONException If list conversion fails.
     */
    private static JSONArray convertCollectionToJson(@NonNull Collection<?> list) throws JSONException {

        JSONArray jsonArray = new JSONArray();

        // Iteration order of the collection becomes the array order.
        for (Object value : list) {
            jsonArray.put(convertToJsonValue(value));
        }

        return jsonArray;
    }

    /**
     * Converts to {@link Map} from {@link JSONObject}.
     *
     * @param jsonObj {@link JSONObject}
     * @return {@code Map<String, Object>}
     * @throws JSONException If {@link JSONObject} conversion fails.
     */
    private static Map<String, Object> convertJsonObjectToMap(JSONObject jsonObj) throws JSONException {
        // A HashMap is used, so the key order of the JSON object is not preserved.
        Map<String, Object> map = new HashMap<>();

        Iterator<String> keyIterator = jsonObj.keys();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            Object value = jsonObj.get(key);
            map.put(key, convertJsonValue(value));
        }

        return map;
    }

    /**
     * Converts the object in {@link JSONObject} to a value for {@code Map<String, Object>}.
     *
     * @param value {@code Object}
     * @return The value of {@code Map<String, Object>}.
     * @throws JSONException If value conversion fails.
     */
    private static Object convertJsonValue(Object value) throws JSONException {
        // JSONObject.NULL is a shared sentinel, so identity comparison is enough; callers of
        // toMap() and toList() see a plain Java null instead.
        if (value == JSONObject.NULL) {
            return null;
        } else if (value instanceof JSONObject) {
            return convertJsonObjectToMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return convertJsonArrayToList((JSONArray) value);
        }
        return value;
    }

    /**
     * Converts to {@code List} from {@link JSONArray}.
     *
     * @param jsonArray {@link JSONArray}
     * @return {@code List}
     * @throws JSONException If {@link JSONArray} conversion fails.
     */
    private static List<Object> convertJsonArrayToList(JSONArray jsonArray) throws JSONException {
        List<Object> list = new ArrayList<>();

        // Indexed access keeps the element order of the JSON array.
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            list.add(convertJsonValue(value));
        }

        return list;
    }

    /**
     * Returns {@link JSONArray} object.
     *
     * @return {@link JSONArray}
     */
    public JSONArray toJsonArray() {
        // Throws ClassCastException when this instance wraps a JSONObject.
        return (JSONArray) value;
    }

    /**
     * Returns {@link JSONObject} object.
     *
     * @return {@link JSONObject}
     */
    public JSONObject toJsonObject() {
        // Throws ClassCastException when this instance wraps a JSONArray.
        return (JSONObject) value;
    }

    /**
     * Returns the encoded as JSON string with human-readable formatting.
     *
     * @return JSON string.
     */
    public String toJsonPrettyString() {
        try {
            if (value instanceof JSONObject) {
                // Indents each nesting level by two spaces.
                return ((JSONObject) value).toString(2);
            } else if (value instanceof JSONArray) {
                return ((JSONArray) value).toString(2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after toString(2) throws, since the value is always a JSONObject or
        // JSONArray; the compact form is returned instead.
        return value.toString();
    }

    /**
     * Returns {@code List<Object>}
     *
     * @return {@code List<Object>}
     * @throws JSONException If List conversion fails.
     */
    public List<Object> toList() throws JSONException {
        // Builds a new list on every call, so changing it does not change the wrapped array.
        return convertJsonArrayToList((JSONArray) value);
    }

    /**
     * Returns {@code Map<String, Object>}.
     *
     * @return {@code Map<String, Object>}
     * @throws JSONException If Map conversion fails.
     */
    public Map<String, Object> toMap() throws JSONException {
        // Builds a new map on every call, so changing it does not change the wrapped object.
        return convertJsonObjectToMap((JSONObject) value);
    }

    /**
     * Returns the encoded as JSON string.
     *
     * @return JSON string.
     */
    @Override
    public String toString() {
        // Compact form with no indentation, unlike toJsonPrettyString().
        return value.toString();
    }
}
