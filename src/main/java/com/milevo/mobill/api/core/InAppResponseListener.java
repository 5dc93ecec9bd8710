/*
 * Converts a network reply into an InAppResult for an InAppCallback. onComplete re-parses the
 * org.json object with Gson and checks "code". A server failure is stored in errorCode and
 * errorMessage and routed through onException, so server failures and transport failures share one
 * result builder. The errorCode value -1 is what tells the two failure kinds apart.
 */
package com.milevo.mobill.api.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milevo.mobill.api.exception.InAppExceptionType;
import com.milevo.mobill.api.exception.InAppRuntimeException;
import com.milevo.mobill.net.ResponseListener;
import com.milevo.mobill.util.DebugLog;

import org.json.JSONObject;

/**
 * Turns a server JSON reply into an InAppResult. A "code" other than 0 becomes a failure carrying
 * the server's code and message. Otherwise "result" is passed on as it is: a JSON array, an object,
 * or any other JSON value.
 */
public final class InAppResponseListener implements ResponseListener<JSONObject> {

    /**
     * Sentinel -1 means no server code was seen; onComplete replaces it with the server's code
     * before it calls onException.
     */
    private int errorCode = -1;
    private String errorMessage;
    private InAppCallback<JsonElement> callback;

    public InAppResponseListener(InAppCallback<JsonElement> callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(JSONObject jsonObject) {

        // Round-trips through the string form to move from org.json to Gson types.
        JsonObject responseJson = new JsonParser().parse(jsonObject.toString()).getAsJsonObject();

        // A reply without "code" makes get return null, and the call throws NullPointerException
        // out of onComplete.
        int responseCode = responseJson.get("code").getAsInt();
        if (responseCode != InAppResult.SUCCESS_CODE) {
            errorCode = responseCode;
            errorMessage = responseJson.get("message").getAsString();

            onException(new InAppRuntimeException(InAppExceptionType.MOBILL_RESPONSE_ON_FAILED, errorMessage));
            return;
        }

        // Gson returns null for a missing key. A JSON null or a primitive value is passed on as
        // its JsonElement.
        Object result = responseJson.get("result");
        if (result == null) {
            DebugLog.d("%s", "response code is success(0), but \"result\" is empty.");
        } else if(((JsonElement)result).isJsonArray()) {
            result = ((JsonElement)result).getAsJsonArray();
        } else if (((JsonElement)result).isJsonObject()) {
            result = ((JsonElement)result).getAsJsonObject();
        }

        // The success result carries the whole raw reply text, not only "result".
        InAppResult inEResult = new InAppResult(true, InAppResult.SUCCESS_CODE, jsonObject.toString());
        if (callback != null) {
            callback.onCallback(inEResult, (JsonElement)result);
        }

        DebugLog.d("InAppResponseListener.onComplete() -> result = %s", responseJson.toString());
    }

    @Override
    public void onException(Exception e) {
        DebugLog.d("InAppResponseListener.onException(), errorCode = %d, message = %s", errorCode, e.getMessage());

        // Only failures without a server code, such as transport or parse errors, are logged with
        // their stack.
        if (errorCode == -1) {
            DebugLog.e(e);
        }

        // A server code of 5 gives resultCode MOBILL_RESPONSE_ON_FAILED with the exception's
        // message and sourceErrorCode 5. A transport error gives MOBILL_SERVER_UNKNOWN_ERROR with
        // its fixed message and sourceErrorCode -1.
        InAppResult result = new InAppResult((errorCode == -1 ? InAppExceptionType.MOBILL_SERVER_UNKNOWN_ERROR : InAppExceptionType.MOBILL_RESPONSE_ON_FAILED).getErrorCode(),
                (errorCode == -1 ? InAppExceptionType.MOBILL_SERVER_UNKNOWN_ERROR.getMessage() : e.getMessage())
        );
        result.setSourceErrorCode(errorCode);

        if (callback != null) {
            callback.onCallback(result, null);
        }
    }
}
