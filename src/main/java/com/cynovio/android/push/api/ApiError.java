package com.cynovio.android.push.api;

import androidx.annotation.Nullable;

/**
 * An error answered by the push server API.
 */
public interface ApiError {
    int getCode();

    String getMessage();

    @Nullable
    Throwable getCause();
}
