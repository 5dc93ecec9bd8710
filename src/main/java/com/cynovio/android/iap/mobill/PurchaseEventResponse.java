package com.cynovio.android.iap.mobill;

import androidx.annotation.NonNull;

import org.json.JSONException;

/**
 * 구매 이벤트 기록 응답을 정의합니다.
 *
 * <p> 구매 이벤트 기록을 위한 HTTP 요청에 대한 응답 객체입니다. </p>
 *
 */
public final class PurchaseEventResponse extends MobillResponse {

    /**
     * Adds nothing to MobillResponse. A reply without a header object fails here with
     * JSONException.
     */
    PurchaseEventResponse(@NonNull String response) throws JSONException {
        super(response);
    }
}
