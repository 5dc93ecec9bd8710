package com.milevo.mobill.net;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One HTTP request: the URL, the body form and the parameters. Built with Builder and run by
 * JSONRequestRunner.
 */
public abstract class AbstractRequest {

    final String url;
    BodyType bodyType = BodyType.NORMAL;
    Map<String, Object> parameters = new HashMap<String, Object>();

    AbstractRequest(String url) {
        this.url = url;
    }

    /**
     * Sends the request and returns the response body. Blocks, so it must not run on the UI
     * thread.
     */
    abstract String getResponse() throws IOException;

    public static class Builder {
        private final String url;
        private BodyType bodyType = BodyType.NORMAL;
        private Map<String, Object> parameters = new HashMap<String, Object>();

        public Builder(String url) {
            this.url = url;
        }

        /**
         * JSON objects and arrays become Maps and Lists, which Gson writes as plain JSON, and
         * JSONObject.NULL becomes null.
         */
        private static Object toPlainValue(Object value) {
            if (value instanceof JSONObject) {
                Map<String, Object> map = new HashMap<String, Object>();
                JSONObject object = (JSONObject) value;
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, toPlainValue(object.opt(key)));
                }
                return map;
            }
            if (value instanceof JSONArray) {
                List<Object> list = new ArrayList<Object>();
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    list.add(toPlainValue(array.opt(i)));
                }
                return list;
            }
            return JSONObject.NULL.equals(value) ? null : value;
        }

        /**
         * HttpPost is the only request there is, so POST is the only method.
         */
        public Builder method(HttpMethod method) {
            return this;
        }

        public Builder enableJsonBody(boolean enable) {
            bodyType = enable ? BodyType.JSON : BodyType.NORMAL;
            return this;
        }

        @SuppressWarnings("unchecked")
        public Builder params(JSONObject params) {
            parameters = (Map<String, Object>) toPlainValue(params);
            return this;
        }

        AbstractRequest build() {
            AbstractRequest request = new HttpPost(url);
            request.bodyType = bodyType;
            request.parameters = parameters;
            return request;
        }
    }
}
