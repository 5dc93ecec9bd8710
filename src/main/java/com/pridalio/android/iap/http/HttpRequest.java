package com.pridalio.android.iap.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URL;
import java.util.Map;

/**
 * This interface defines the request that {@link HttpClient} sends.
 */
public interface HttpRequest {

    @Nullable
    String getBody();

    int getConnectTimeout();

    @Nullable
    Map<String, String> getHeaders();

    @NonNull
    String getMethod();

    int getReadTimeout();

    @NonNull
    URL getUrl();
}
