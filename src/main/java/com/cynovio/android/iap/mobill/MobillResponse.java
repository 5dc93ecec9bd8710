/*
 * Parses a server reply into its header block and optional trace error, and answers success, code
 * and message queries from them. Construction throws JSONException when the text is not a JSON
 * object or lacks a header object. The result block and its trace error are optional. The raw text
 * is kept for toString.
 */
package com.cynovio.android.iap.mobill;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

class MobillResponse {

    private static final String headerKey = "header";
    private static final String resultKey = "result";
    private static final String traceErrorKey = "traceError";
    private static final String resultCodeKey = "resultCode";
    private static final String resultMessageKey = "resultMessage";
    private static final String codeKey = "code";
    private static final String messageKey = "message";
    private static final String isSuccessfulKey = "isSuccessful";

    @Nullable
    private JSONObject traceError;

    @NonNull
    private final JSONObject header;

    @NonNull
    private final JSONObject root;

    @NonNull
    private final String rawResponse;

    MobillResponse(@NonNull String response) throws JSONException {
        this.rawResponse = response;

        this.root = new JSONObject(response);

        this.header = root.getJSONObject(headerKey);
        JSONObject result = root.optJSONObject(resultKey);
        if (result != null) {
            this.traceError = result.optJSONObject(traceErrorKey);
        }
    }

    int getCode() {
        // A missing, null or non-integer resultCode falls back to 9, so an incomplete header never
        // reads as code 0.
        return header.isNull(resultCodeKey) ? 9 : header.optInt(resultCodeKey, 9);
    }

    @NonNull
    public JSONObject getJSONObject() {
        return root;
    }

    @Nullable
    String getMessage() {
        return header.isNull(resultMessageKey) ? null : header.optString(resultMessageKey, null);
    }

    int getTraceErrorCode() {
        if (traceError != null) {
            // There are three outcomes: 0 when there is no trace error block, -1 when the block
            // lacks a usable code, and otherwise the code itself.
            return traceError.isNull(codeKey) ? -1 : traceError.optInt(codeKey, -1);
        }
        return 0;
    }

    @Nullable
    String getTraceErrorMessage() {
        return traceError != null && !traceError.isNull(messageKey) ? traceError.optString(messageKey, null) : null;
    }

    boolean hasTraceError() {
        return traceError != null;
    }

    boolean isFailure() {
        return !isSuccessful();
    }

    boolean isSuccessful() {
        // Both checks must pass. A header with resultCode 0 but no isSuccessful flag counts as a
        // failure, because optBoolean defaults to false.
        return getCode() == 0 && header.optBoolean(isSuccessfulKey);
    }

    @Nullable
    public String toJsonString(int indent) {
        try {
            return root.toString(indent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    @Override
    public String toString() {
        return rawResponse;
    }
}
