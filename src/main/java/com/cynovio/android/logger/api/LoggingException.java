package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An exception class representing that sending log to NHN Cloud Logger fails.<br>
 * NHN Cloud Logger에 로그 데이터를 전송하고 실패한 경우를 나타내는 예외 클래스 입니다.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class LoggingException extends Exception {
    // A fixed ID keeps the serialized form compatible across builds of this class.
    private static final long serialVersionUID = -2188994403873386696L;

    @NonNull
    private final LoggingResult mResult;

    /**
     * Constructs a new instance with the specified detail result code and message.<br>
     * 로그 전송 실패 결과를 얻을 수 있는 새로운 인스턴스를 생성합니다.
     *
     * @param code    The detail result code.
     * @param message The detail result message.
     */
    public LoggingException(int code, @Nullable String message) {
        // This wraps the code and message in a LoggingResult with no extras and no cause.
        this(new LoggingResult(code, message));
    }

    /**
     * 상세 예외 코드를 반환합니다.
     *
     * @return 상세 예외 코드
     */
    public int getCode() {
        return mResult.getCode();
    }

    /**
     * 로그 전송 작업 요청에 대한 결과를 반환합니다.
     *
     * @return 네트워크 작업 요청에 대한 결과
     */
    @NonNull
    public LoggingResult getResult() {
        return mResult;
    }

    LoggingException(int code, @Nullable String message, @Nullable Throwable cause) {
        this(new LoggingResult(code, message), cause);
    }

    LoggingException(@NonNull LoggingResult result) {
        this(result, null);
    }

    // Every constructor ends here. The exception message is the result's message, so getMessage()
    // is null when the result has none.
    LoggingException(@NonNull LoggingResult result, @Nullable Throwable cause) {
        super(result.getMessage(), cause);
        this.mResult = result;
    }
}
