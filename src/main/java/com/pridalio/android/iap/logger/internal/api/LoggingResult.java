/*
 * Wraps one entry of a reply's resultList and exposes its code, message and success flag. It reads
 * the stored JSONObject on each call, so a missing or mistyped key throws JSONException when
 * accessed rather than at construction.
 */
package com.pridalio.android.iap.logger.internal.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class LoggingResult {

    private static final String RESULT_CODE_KEY = "resultCode";
    private static final String RESULT_MESSAGE_KEY = "resultMessage";
    private static final String IS_SUCCESSFUL_KEY = "isSuccessful";

    private final JSONObject mJsonObject;

    /**
     * Package-private: instances come from LoggingResponseBody.getResults.
     */
    LoggingResult(@NonNull JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }

    public int getCode() throws JSONException {
        return mJsonObject.getInt(RESULT_CODE_KEY);
    }

    @Nullable
    public String getMessage() throws JSONException {
        return mJsonObject.getString(RESULT_MESSAGE_KEY);
    }

    public boolean isSuccessful() throws JSONException {
        return mJsonObject.getBoolean(IS_SUCCESSFUL_KEY);
    }

}
