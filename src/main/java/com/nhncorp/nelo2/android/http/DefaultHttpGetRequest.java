/*
 * Describes an HTTP GET for the request interface: a fixed URL, 5-second connect and read
 * timeouts, a JSON Content-Type header and no body. All values are set in the constructor and are
 * only returned afterwards.
 */
package com.nhncorp.nelo2.android.http;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pridalio.android.iap.http.HttpRequest;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class DefaultHttpGetRequest implements HttpRequest {

    /**
     * Timeouts are in milliseconds: 5 * 1000 = 5000.
     */
    private final static int CONNECT_TIMEOUT = 5 * 1000;
    private final static int READ_TIMEOUT = 5 * 1000;

    private final URL mUrl;
    private final Map<String, String> mHeaders;

    public DefaultHttpGetRequest(@NonNull URL url) throws JSONException {
        mUrl = url;

        mHeaders = new HashMap<>();
        mHeaders.put("Content-Type", "application/json");
    }

    @NonNull
    @Override
    public URL getUrl() {
        return mUrl;
    }

    @NonNull
    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public int getReadTimeout() {
        return READ_TIMEOUT;
    }

    @Override
    public int getConnectTimeout() {
        return CONNECT_TIMEOUT;
    }

    @Nullable
    @Override
    public Map<String, String> getHeaders() {
        // Returns the internal map itself, so a caller that changes it changes the headers of this
        // request.
        return mHeaders;
    }

    @Nullable
    @Override
    public String getBody() {
        return null;
    }
}
