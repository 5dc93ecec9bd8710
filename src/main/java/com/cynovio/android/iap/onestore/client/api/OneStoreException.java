package com.cynovio.android.iap.onestore.client.api;

import androidx.annotation.NonNull;

/**
 * 원스토어 API에 대한 예외 호출시 정보를 전달하기 위한 예외
 */

public class OneStoreException extends Exception {
    /**
     * Kept fixed so serialized instances stay readable.
     */
    private static final long serialVersionUID = 386342202617350440L;

    private final OneStoreResult mResult;

    /**
     * OneStoreException 생성자
     *
     * @param result {@link OneStoreResult} 결과값
     */
    public OneStoreException(@NonNull OneStoreResult result) {
        // Message is "code:message", e.g. code 2 with message "Fail" gives "2:Fail".
        super(result.getCode() + ":" + result.getMessage());
        mResult = result;
    }

    /**
     * 원스토어 결과값
     *
     * @return {@link OneStoreResult}
     */
    public OneStoreResult getResult() {
        return mResult;
    }

    OneStoreException(int responseCode) {
        // Maps a raw response code to its result through fromCode.
        this(OneStoreResult.fromCode(responseCode));
    }
}
