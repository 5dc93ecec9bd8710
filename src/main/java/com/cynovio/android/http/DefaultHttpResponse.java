package com.cynovio.android.http;

import androidx.annotation.Nullable;

import java.net.HttpURLConnection;

/**
 * A mutable holder that LoggingHttpClient creates through its implicit no-argument constructor,
 * then fills with status code, message and body through the setters.
 */
public class DefaultHttpResponse implements HttpResponse {
    private int code;
    private String message;
    private String body;

    @Nullable
    @Override
    public String getBody() {
        return body;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Nullable
    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Only exactly 200 counts as success; for example, 201 or 204 returns false.
     */
    @Override
    public boolean isSuccessful() {
        return code == HttpURLConnection.HTTP_OK;
    }

    @Override
    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }
}
