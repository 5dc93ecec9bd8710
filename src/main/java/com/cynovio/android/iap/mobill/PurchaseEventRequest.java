/*
 * Builds the POST request that writes one purchase event log. The URL and JSON body are fixed in
 * the constructor from a base URL and a PurchaseEventParams, and the headers, signing and timeouts
 * come from MobillRequestPost.
 */
package com.cynovio.android.iap.mobill;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 구매 이벤트 기록 요청을 정의합니다.
 *
 * <p>구매 이벤트 기록을 위한 HTTP 요청 객체입니다. </p>
 *
 */
public final class PurchaseEventRequest extends MobillRequestPost {

    private static final String API_VERSION = "v2.0";
    @Nullable
    private final String body;
    @NonNull
    private final URL url;

    PurchaseEventRequest(@NonNull URL baseUrl, @NonNull String appKey, @NonNull PurchaseEventParams params)
            throws MalformedURLException, JSONException {
        super(appKey, params.getHeaders());

        // appendPath adds encoded segments after any path already in the base, so a base ending in
        // /api becomes /api/sdk/v2.0/paymentLogs/write.
        Uri uri = Uri.parse(baseUrl.toString()).buildUpon()
                .appendPath("sdk")
                .appendPath(API_VERSION)
                .appendPath("paymentLogs")
                .appendPath("write")
                .build();

        this.url = new URL(uri.toString());
        this.body = buildBody(params);
    }

    @NonNull
    private String buildBody(@NonNull PurchaseEventParams params) throws JSONException {
        // putOpt skips null values, so a missing status, payload or receipt leaves its key out.
        // The occurred time is a long and is always written, as epoch milliseconds, under
        // occuredYmdt.
        return new JSONObject()
                .putOpt("marketId", params.getStoreCode())
                .putOpt("category", params.getCategory())
                .putOpt("status", params.getStatus())
                .putOpt("paymentSeq", params.getPaymentSeq())
                .putOpt("stepCode", params.getStepCode())
                .putOpt("message", params.getMessage())
                .putOpt("payload", params.getPayload())
                .putOpt("receipt", params.getReceipt())
                .putOpt("occuredYmdt", params.getOccurredTime())
                .toString();
    }

    @Nullable
    @Override
    public String getBody() {
        return body;
    }

    @NonNull
    @Override
    public URL getUrl() {
        return url;
    }
}
