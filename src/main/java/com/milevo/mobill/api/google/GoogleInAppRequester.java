package com.milevo.mobill.api.google;

import com.google.gson.JsonElement;
import com.milevo.mobill.api.core.AbstractInAppRequester;
import com.milevo.mobill.api.core.InAppCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Verifies Google purchases on the purchase server.
 */
final class GoogleInAppRequester extends AbstractInAppRequester {

    @Override
    public void requestVerification(JSONObject params, InAppCallback<JsonElement> callback) {
        request(getVerifyApiUri(), params, callback);
    }

    @Override
    public void requestMultipleVerification(JSONArray receipts, InAppCallback<JsonElement> callback) {
        requestVerifications(receipts, callback);
    }
}
