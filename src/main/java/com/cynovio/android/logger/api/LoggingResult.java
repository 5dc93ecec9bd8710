package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class representing the result of requesting logging operations.<br>
 * 로그 전송 작업에 대한 결과를 표현하는 클래스 입니다.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class LoggingResult {
    /**
     * The result is OK.
     */
    public static final int RESULT_OK = 0;

    /**
     * General failure.
     */
    public static final int RESULT_FAILURE = 1;

    /**
     * Can't connect to NHN Cloud Logger Server.<br>
     * NHN Cloud Logger 서버에 접속이 불가능한 경우
     */
    public static final int RESULT_NETWORK_CONNECTION_ERROR = 2;

    /**
     * If transmission failure to NHN Cloud Logger server occurs.<br>
     * NHN Cloud Logger 서버 주소에 접속이 불가능하거나 민감 정보 감지 등의 이유로 전송이 되지 않는 경우
     */
    public static final int RESULT_NETWORK_TRANSMISSION_ERROR = 3;

    /**
     * When the response from the NHN Cloud Logger server is an error.<br>
     * NHN Cloud Logger 서버에서 응답이 에러인 경우
     */
    public static final int RESULT_NETWORK_RESPONSE_ERROR = 4;

    /**
     * An error occurred due to an error or incorrect parameter in the developer's implementation.<br>
     * 개발자의 구현 중의 오류 또는 잘못된 매개변수로 에러가 발생한 경우
     */
    public static final int RESULT_DEVELOPER_ERROR = 9;

    // Codes are not contiguous: 0 to 4, then 9 for developer error. Only RESULT_OK counts as
    // success.
    private final int code;
    @Nullable
    private final String message;
    @Nullable
    private final Map<String, Object> extras;

    LoggingResult(int code, @Nullable String message) {
        this(code, message, null);
    }

    // The extras map is kept as passed, not copied, so later changes by the caller show through
    // getExtras().
    LoggingResult(int code, @Nullable String message, @Nullable Map<String, Object> extras) {
        this.code = code;
        this.message = message;
        this.extras = extras;
    }

    /**
     * 로그 전송 작업의 결과 코드를 반환합니다.
     *
     * @return 로그 전송 작업의 결과 코드
     */
    public int getCode() {
        return code;
    }

    /**
     * 로그 전송 작업의 추가 정보를 반환합니다.
     *
     * @return  네트워크 작업의 추가 정보
     */
    @Nullable
    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * 로그 전송 작업의 메시지를 반환합니다.
     *
     * @return 로그 전송 작업의 메시지
     */
    @Nullable
    public String getMessage() {
        return message;
    }

    /**
     * 주어진 이름의 문자열 추가 정보를 반환합니다.
     *
     * @param key 확인할 추가 정보의 이름.
     * @return 추가 정보의 값, 또는 없거나 문자열이 아닌 경우 {@code null}.
     */
    @Nullable
    public String getStringExtra(@NonNull String key) {
        if (extras == null) {
            return null;
        }
        // instanceof is false for null, so a missing key, a null value and a non-String value all
        // give null.
        if (extras.get(key) instanceof String) {
            return (String) extras.get(key);
        }
        return null;
    }

    /**
     * 로그 전송 작업이 실패인지 확인합니다.
     *
     * @return 로그 전송 작업의 결과가 실패인지 여부
     */
    public boolean isFailure() {
        return !isSuccess();
    }

    /**
     * 로그 전송 작업이 성공인지 확인합니다.
     *
     * @return 로그 전송 작업의 결과가 성공인지 여부
     */
    public boolean isSuccess() {
        // Any code other than RESULT_OK counts as failure, including codes not listed above.
        return code == RESULT_OK;
    }

    @NonNull
    @Override
    public String toString() {
        try {
            // putOpt skips null values, so "message" and "extras" are left out when null.
            // toString(2) indents by two spaces.
            return new JSONObject()
                    .put("code", code)
                    .putOpt("message", message)
                    .putOpt("extras", extras != null ? new JSONObject(extras) : null)
                    .toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If JSON building throws, this falls back to Object.toString(), so the result is never
        // null.
        return super.toString();
    }
}
