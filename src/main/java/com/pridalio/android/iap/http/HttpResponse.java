package com.pridalio.android.iap.http;

import androidx.annotation.Nullable;

/**
 * This interface defines the methods to response http status.
 */
public interface HttpResponse {

    /**
     * Returns the response body.
     *
     * @return the response body
     */
    @Nullable
    String getBody();

    /**
     * Returns the response code.
     *
     * @return the response code
     */
    int getCode();

    /**
     * Returns the response message.
     *
     * @return the response message
     */
    @Nullable
    String getMessage();

    /**
     * Returns the success state.
     *
     * @return the success state
     */
    boolean isSuccess();

    /**
     * Sets to the response body.
     *
     * @param body the response body
     */
    void setBody(@Nullable String body);

    /**
     * Sets to the response code.
     *
     * @param code the response code
     */
    void setCode(int code);

    /**
     * Sets to the response message.
     *
     * @param message the response message
     */
    void setMessage(@Nullable String message);

}
