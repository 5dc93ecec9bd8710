/*
 * Describes an HTTP POST for the request interface: a URL, the body string given to the
 * constructor, 5-second connect and read timeouts and a JSON Content-Type header. After
 * construction, only the header map can change, because getHeaders returns the internal map.
 */
package com.nhncorp.nelo2.android.http;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pridalio.android.iap.http.HttpRequest;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class DefaultHttpPostRequest implements HttpRequest {

    private final static int CONNECT_TIMEOUT = 5 * 1000;
    private final static int READ_TIMEOUT = 5 * 1000;

    private final URL mUrl;
    private final String mBody;
    private final Map<String, String> mHeaders;

    public DefaultHttpPostRequest(@NonNull URL url, @NonNull String body) throws JSONException {
        mUrl = url;

        mHeaders = new HashMap<>();
        mHeaders.put("Content-Type", "application/json");

        // The body is stored as given and returned unchanged by getBody.
        mBody = body;
    }

    @NonNull
    @Override
    public URL getUrl() {
        return mUrl;
    }

    @NonNull
    @Override
    public String getMethod() {
        return "POST";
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
        return mHeaders;
    }

    @Nullable
    @Override
    public String getBody() {
        return mBody;
    }
}
