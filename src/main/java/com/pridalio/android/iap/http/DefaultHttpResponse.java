/*
 * Mutable holder for an HTTP status code, status message and body. HttpClient creates it through
 * its implicit public no-argument constructor, then fills it with the setters.
 */
package com.pridalio.android.iap.http;

import androidx.annotation.Nullable;

import java.net.HttpURLConnection;

/**
 * This class is a default implementation of the {@link HttpResponse} interface.
 */
public class DefaultHttpResponse implements HttpResponse {

    private int mCode;
    private String mMessage;
    private String mBody;

    @Nullable
    @Override
    public String getBody() {
        return mBody;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Nullable
    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public boolean isSuccess() {
        // Only status 200 counts as success, so 201 or 204 return false. HttpClient also reads a
        // body only on 200, so any other code leaves getBody null.
        return (mCode == HttpURLConnection.HTTP_OK);
    }

    @Override
    public void setBody(String body) {
        mBody = body;
    }

    @Override
    public void setCode(int code) {
        mCode = code;
    }

    @Override
    public void setMessage(String message) {
        mMessage = message;
    }

}
