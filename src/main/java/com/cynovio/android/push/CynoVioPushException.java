/*
 * Runtime exception for push failures that carries a numeric code. The message handed to
 * RuntimeException is "code:message", while getOriginalMessage keeps the text without the prefix.
 * The three shorter constructors all delegate to the four-argument one, and toString renders code,
 * message and cause as indented JSON.
 */
package com.cynovio.android.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.push.api.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class representing exception to Push Service.
 */
public class CynoVioPushException extends RuntimeException {
    private static final long serialVersionUID = 3729221093592825924L;

    private final int mCode;
    private final String mOriginalMessage;

    public CynoVioPushException(ApiError error) {
        this(error.getCode(), error.getMessage(), error.getCause());
    }

    public CynoVioPushException(int code, @NonNull String errorMessage) {
        this(code, errorMessage, null);
    }

    public CynoVioPushException(int code, @NonNull Throwable cause) {
        // If the cause has no message, the stored message is null and the full message reads, for
        // example, "500:null".
        this(code, cause.getMessage(), cause);
    }

    public CynoVioPushException(int code, @NonNull String message, @Nullable Throwable cause) {
        // Code 404 with message "Not found" gives getMessage() "404:Not found" and
        // getOriginalMessage() "Not found".
        super(code + ":" + message, cause);
        this.mCode = code;
        this.mOriginalMessage = message;
    }

    public int getCode() {
        return this.mCode;
    }

    public String getOriginalMessage() {
        return this.mOriginalMessage;
    }

    @NonNull
    @Override
    public String toString() {
        try {
            // When the cause is null, the "cause" key is left out, since put with a null value
            // removes the key.
            return new JSONObject()
                    .put("code", mCode)
                    .put("message", getOriginalMessage())
                    .put("cause", getCause())
                    .toString(2);
        } catch (JSONException e) {
            // Falls back to Throwable's form: the class name followed by the prefixed message.
            return super.toString();
        }
    }
}
