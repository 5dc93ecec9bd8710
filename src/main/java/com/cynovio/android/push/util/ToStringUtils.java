package com.cynovio.android.push.util;

import androidx.annotation.Nullable;

import com.cynovio.android.http.HttpResponse;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 변환을 위한 유틸리티 입니다.
 */
public class ToStringUtils {
    private ToStringUtils() {
    }

    /**
     * HTTP Response에 대한 에러 메시지를 생성합니다.
     *
     * @param response HTTP 응답
     * @return 서버 오류 메시지
     */
    public static String httpErrorMessage(HttpResponse response) {
        String body = response.getBody();

        if (body == null) {
            body = "(empty)";
        }

        // Example: code 404, message "Not Found" and a null body give "(404) Not Found\n(empty)".
        return String.format(Locale.getDefault(), "(%d) %s\n%s", response.getCode(), response.getMessage(), body);
    }

    /**
     * 내부 객체의 JSON 문자열을 표시하기 위한 객체입니다.
     * 주어진 객체가 JSON 형식 문자열일 경우 JSONObject 객체로 처리합니다.
     *
     * @param object JSON 문자열을 포함한 객체
     * @return JSONObject가 반환 되거나 변환에 실패하면 원래 객체의 toString() 값을 반환 합니다.
     */
    public static Object nestedToString(@Nullable Object object) {
        if (object == null) {
            // Null becomes the text "null", matching the JSON null literal.
            return JSONObject.NULL.toString();
        }

        try {
            // Returning the parsed JSONObject lets an enclosing JSON string nest it as an object
            // rather than a quoted string. Non-JSON text comes back unchanged.
            return new JSONObject(object.toString());
        } catch (JSONException e) {
            return object.toString();
        }
    }

    /**
     * 주어진 JSON 객체를 보기 좋은 형태의 JSON 문자열로 반환합니다.
     *
     * @param object JSON 객체
     * @return JSON 형태의 문자열
     */
    public static String toString(@Nullable JSONObject object) {
        try {
            if (object == null) {
                return JSONObject.NULL.toString();
            } else {
                // Pretty-printed with 2 spaces of indent per nesting level.
                return object.toString(2);
            }
        } catch (JSONException e) {
            return object.toString();
        }
    }
}
