/*
 * Base for POST requests to the server: a subclass supplies the URL and body, and this class adds
 * a JSON content type, the app key, a request timestamp and a signature to its headers. The
 * timestamp is taken once, when the object is built, so every rebuild of the headers and every
 * signature reuses it. Both timeouts are fixed at ten seconds.
 */
package com.cynovio.android.iap.mobill;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.http.HttpRequest;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

abstract class MobillRequestPost implements HttpRequest {

    private static final int CONNECT_TIMEOUT_MILLIS = 10000;

    @NonNull
    private final String appKey;

    @Nullable
    private final Map<String, String> headers;

    private final long requestedTime;

    private static final int READ_TIMEOUT_MILLIS = 10000;

    MobillRequestPost(@NonNull String appKey, @Nullable Map<String, String> headers) {
        this.appKey = appKey;
        this.headers = headers;
        this.requestedTime = System.currentTimeMillis();
    }

    @NonNull
    public String getAppKey() {
        return appKey;
    }

    @NonNull
    @Override
    public String getMethod() {
        return "POST";
    }

    @Nullable
    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on each call. Caller headers go in first, so the fixed entries below
        // replace any caller entry with the same name.
        Map<String, String> map = new HashMap<>();
        if (headers != null) {
            map.putAll(headers);
        }

        map.put("Content-Type", "application/json");
        map.put("X-NHN-TCIAP-AppKey", appKey);
        map.put("X-NHN-TCIAP-Requested", String.valueOf(requestedTime));

        // The signature is computed again on each call. If signing throws, the request goes out
        // without a signature header instead of failing.
        String signatureValue = signature();
        if (signatureValue != null) {
            map.put("X-NHN-TCIAP-Signature", signatureValue);
        }

        return map;
    }

    @Override
    public int getReadTimeout() {
        return READ_TIMEOUT_MILLIS;
    }

    @Override
    public int getConnectTimeout() {
        return CONNECT_TIMEOUT_MILLIS;
    }

    @Nullable
    public String signature() {
        try {
            return MobillSigner.sign(this, requestedTime);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Nullable
    public String toJsonString(int indent) {
        try {
            // Any JSONException while building this dump is printed and reported as null.
            return new JSONObject()
                    .putOpt("url", getUrl())
                    .putOpt("header", new JSONObject(getHeaders()))
                    .putOpt("body", new JSONObject(getBody()))
                    .toString(indent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    @Override
    public String toString() {
        // This calls getHeaders, so printing a request also computes a signature.
        return "url: " + getUrl() + "\nheaders: " + getHeaders() + "\nbody: " + getBody();
    }
}
