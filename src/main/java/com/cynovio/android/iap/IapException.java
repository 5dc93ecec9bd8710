package com.cynovio.android.iap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 결제 처리 중 발생한 예외
 */
@SuppressWarnings("unused")
public class IapException extends Exception {

    private static final long serialVersionUID = -5986015274432632336L;
    private final IapResult mResult;

    public IapException(@NonNull IapResult result) {
        // The message joins the result code and message with a colon. For example, code 3 with
        // message "x" gives "3:x". The cause is taken from the result.
        super(result.getCode() + ":" + result.getMessage(), result.getCause());
        this.mResult = result;
    }

    /**
     * 결제 예외에 대한 상세한 {@link IapResult}를 반환한다.
     *
     * @return {@link IapException}의 상세한 {@link IapResult}
     */
    @NonNull
    public IapResult getResult() {
        return mResult;
    }

    public IapException(int responseCode, @NonNull String message, @Nullable Throwable cause) {
        this(new IapResult(responseCode, message, cause));
    }

    public IapException(int responseCode, @NonNull String message) {
        this(new IapResult(responseCode, message, null));
    }
}
