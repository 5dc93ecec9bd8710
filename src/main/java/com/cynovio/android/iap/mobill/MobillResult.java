package com.cynovio.android.iap.mobill;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Outcome of an operation. Only code 0 is success; message and cause may be null. All fields are
 * final, so instances can be shared.
 */
public class MobillResult {

    @Nullable
    private final Throwable cause;

    private final int code;

    @Nullable
    private final String message;

    MobillResult(int code, @Nullable String message, @Nullable Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    /**
     * Same as the full constructor, with no cause.
     */
    MobillResult(int code, @Nullable String message) {
        this(code, message, null);
    }

    /**
     * 처리 결과를 생성한 예외를 반환합니다.
     *
     * @return 예외 또는 {@code null}.
     */
    @Nullable
    public Throwable getCause() {
        return cause;
    }

    /**
     * 결과 코드를 반환합니다.
     *
     * @return 결과 코드.
     */
    public int getCode() {
        return code;
    }

    /**
     * 결과 메시지를 반환합니다.
     *
     * @return 결과 메시지 또는 {@code null}.
     */
    @Nullable
    public String getMessage() {
        return message;
    }

    /**
     * 결과 코드가 실패를 의미하는지 반환합니다.
     *
     * @return 결과 코드가 실패를 의미하면 {@code true} 그렇지 않으면 {@code false}.
     */
    public boolean isFailure() {
        return !isSuccess();
    }

    /**
     * 결과 코드가 성공을 의미하는지 반환합니다.
     *
     * @return 결과 코드가 성공을 의미하면 {@code true} 그렇지 않으면 {@code false}.
     */
    public boolean isSuccess() {
        // Any non-zero code, including negative ones, counts as failure.
        return code == 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "code: " + code + ", message: " + message + ", cause: " + cause;
    }
}
