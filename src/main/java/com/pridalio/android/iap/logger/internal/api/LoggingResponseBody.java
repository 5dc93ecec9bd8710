/*
 * Reads the collector's JSON reply. The text is parsed once in the constructor, and getters then
 * pull the overall header fields and the per-record result list from it. The header object is
 * wrapped on first use and cached, so getCode, getMessage and isSuccessful share one Header. A
 * missing key or wrong type surfaces as JSONException from the org.json getters rather than as a
 * default value.
 */
package com.pridalio.android.iap.logger.internal.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoggingResponseBody {

    private static final String HEADER_KEY = "header";
    private static final String RESULT_CODE_KEY = "resultCode";
    private static final String RESULT_MESSAGE_KEY = "resultMessage";
    private static final String IS_SUCCESSFUL_KEY = "isSuccessful";

    private static final String BODY_KEY = "body";
    private static final String DATA_KEY = "data";
    private static final String RESULT_LIST_KEY = "resultList";

    private final JSONObject mJsonObject;
    /**
     * Null until getHeader first runs.
     */
    private Header mHeader;

    public LoggingResponseBody(@NonNull String jsonString) throws JSONException {
        mJsonObject = new JSONObject(jsonString);
    }

    @NonNull
    private Header getHeader() throws JSONException {
        if (mHeader == null) {
            mHeader = new Header(mJsonObject.getJSONObject(HEADER_KEY));
        }

        return mHeader;
    }

    public int getCode() throws JSONException {
        return getHeader().getResultCode();
    }

    @Nullable
    public String getMessage() throws JSONException {
        return getHeader().getResultMessage();
    }

    /**
     * Walks body, then data, then resultList and wraps each array element in a LoggingResult in
     * server order; an empty resultList yields null rather than an empty list, so callers must
     * treat null as "no results".
     */
    @Nullable
    public List<LoggingResult> getResults() throws JSONException {
        JSONObject bodyObject = mJsonObject.getJSONObject(BODY_KEY);
        if (bodyObject == null) {
            return null;
        }

        JSONObject dataObject = bodyObject.getJSONObject(DATA_KEY);
        if (dataObject == null) {
            return null;
        }

        JSONArray resultArray = dataObject.getJSONArray(RESULT_LIST_KEY);
        if (resultArray == null) {
            return null;
        }

        List<LoggingResult> results = null;
        if (resultArray.length() > 0) {
            results = new ArrayList<>();
            for (int i = 0; i < resultArray.length(); i++) {
                results.add(new LoggingResult(resultArray.getJSONObject(i)));
            }
        }

        return results;
    }

    public boolean isSuccessful() throws JSONException {
        return getHeader().isSuccessful();
    }


    /**
     * Thin view over the header object; each getter reads its key afresh on every call.
     */
    private static final class Header {

        private final JSONObject mJsonObject;

        private Header(@NonNull JSONObject jsonObject) {
            mJsonObject = jsonObject;
        }

        private int getResultCode() throws JSONException {
            return mJsonObject.getInt(RESULT_CODE_KEY);
        }

        @Nullable
        private String getResultMessage() throws JSONException {
            return mJsonObject.getString(RESULT_MESSAGE_KEY);
        }

        private boolean isSuccessful() throws JSONException {
            return mJsonObject.getBoolean(IS_SUCCESSFUL_KEY);
        }
    }

}
