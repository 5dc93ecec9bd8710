package com.milevo.mobill.util;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonHelper {
    private JsonHelper() {
    }

    /**
     * A new array holding the entries of first, then those of second.
     */
    public static JSONArray concat(JSONArray first, JSONArray second) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < first.length(); i++) {
            result.put(first.get(i));
        }
        for (int i = 0; i < second.length(); i++) {
            result.put(second.get(i));
        }
        return result;
    }
}
