/*
 * Builds the log-posting endpoint by joining a subclass's base address with a protocol version,
 * and newUrl returns the CollectorRealUrl subclass that supplies that base.
 */
package com.pridalio.android.iap.logger.internal.api;

import androidx.annotation.NonNull;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class CollectorUrl {

    @NonNull
    public static CollectorUrl newUrl() {
        return new CollectorRealUrl();
    }

    @NonNull
    abstract String getApiBaseUrl();

    @NonNull
    public URL getLoggingUrl(@NonNull String protocolVersion) throws MalformedURLException {
        // With version "v2" the result is "<base>/v2/log"; a base that does not form a valid URL
        // makes new URL throw MalformedURLException.
        String url = String.format("%s/%s/log", getApiBaseUrl(), protocolVersion);

        return new URL(url);
    }
}
