package com.milevo.mobill.api.core;

import com.google.gson.Gson;
import com.milevo.common.INEResult;

/**
 * Outcome handed to callbacks. On failure, resultCode holds an error type code. On success,
 * InAppResponseListener puts SUCCESS_CODE here and the raw response JSON in resultString.
 */
public final class InAppResult implements INEResult {

    public static final int SUCCESS_CODE = 0;
    private boolean isSuccess = false;
    private int resultCode;
    private String resultString;
    private int sourceErrorCode;

    /**
     * <p>실패 결과를 생성한다.</p>
     *
     * @param exceptionType
     * @param message
     */
    public InAppResult(int exceptionType, String message) {
        this.resultCode = exceptionType;
        this.resultString = message;
    }

    /**
     * @param isSuccess
     * @param resultCode
     * @param resultString
     */
    public InAppResult(boolean isSuccess, int resultCode, String resultString) {
        this.isSuccess = isSuccess;
        this.resultCode = resultCode;
        this.resultString = resultString;
    }

    /**
     * <p>success 유무를 반환한다.</p>
     *
     * @return isSuccess
     */
    @Override
    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * <p>failure 유무를 반환한다.</p>
     *
     * @return isFailure
     */
    public boolean isFailure() {
        return !isSuccess();
    }

    /**
     * <p>result code를 반환한다.</p>
     *
     * @return resultCode
     */
    @Override
    public int getResultCode() {
        return resultCode;
    }

    /**
     * <p>result String을 반환한다.</p>
     *
     * @return resultString
     */
    @Override
    public String getResultString() {
        return this.resultString;
    }

    /**
     * <p>원시 에러 코드를 반환한다.</p>
     *
     * @return this.sourceErrorcode
     */
    @Override
    public int getSourceErrorCode() {
        return sourceErrorCode;
    }

    /**
     * <p>원시 에러 코드를 설정한다.</p>
     *
     * @param sourceErrorCode
     */
    public void setSourceErrorCode(int sourceErrorCode) {
        this.sourceErrorCode = sourceErrorCode;
    }

    /**
     * Serializes every field with Gson, including sourceErrorCode, which stays 0 unless it is set.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
