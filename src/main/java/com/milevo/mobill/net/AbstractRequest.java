package com.milevo.mobill.net;

import com.pridalio.android.iap.util.Json;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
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
        private final AbstractRequest request;

        public Builder(String url) {
            request = new HttpPost(url);
        }

        /**
         * HttpPost is the only request there is, so POST is the only method.
         */
        public Builder method(HttpMethod method) {
            return this;
        }

        public Builder enableJsonBody(boolean enable) {
            request.bodyType = enable ? BodyType.JSON : BodyType.NORMAL;
            return this;
        }

        /**
         * JSON objects and arrays become Maps and Lists, which Gson writes as plain JSON, and
         * JSONObject.NULL becomes null.
         */
        public Builder params(JSONObject params) {
            try {
                request.parameters = new Json(params).toMap();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        AbstractRequest build() {
            return request;
        }
    }
}
