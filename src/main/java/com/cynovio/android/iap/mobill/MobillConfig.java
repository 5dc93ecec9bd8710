package com.cynovio.android.iap.mobill;

import androidx.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;

public class MobillConfig {
    @Nullable
    private static URL forcedUrl;

    /**
     * Returns the forced API URL.
     *
     * @return The forced API URL, or null if not set.
     */
    @Nullable
    public static URL getForcedUrl() {
        return forcedUrl;
    }

    /**
     * Sets the forced API URL.
     *
     * @param forcedUrlString The API URL, or null to clear it.
     * @throws MalformedURLException If not a URL.
     */
    public static void setForcedUrl(@Nullable String forcedUrlString) throws MalformedURLException {
        setForcedUrl(forcedUrlString != null ? new URL(forcedUrlString) : null);
    }

    /**
     * Sets the forced API URL.
     *
     * @param forcedUrl The API URL, or null to clear it.
     */
    public static void setForcedUrl(@Nullable URL forcedUrl) {
        MobillConfig.forcedUrl = forcedUrl;
    }
}
