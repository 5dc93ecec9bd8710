package com.cynovio.android.http;

import androidx.annotation.Nullable;

/**
 * The response that {@link LoggingHttpClient} fills through the setters.
 */
public interface HttpResponse {
    @Nullable
    String getBody();

    int getCode();

    @Nullable
    String getMessage();

    boolean isSuccessful();

    void setBody(String body);

    void setCode(int code);

    void setMessage(String message);
}
