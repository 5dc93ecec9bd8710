// Stand-in for IGAWorks coupon's validation result. Plain.
package com.igaworks.coupon.model;

/**
 * The getters return the constructor's flag and message unchanged.
 */
public final class ValidationResultModel {
    private final boolean mResult;
    private final String mMessage;

    public ValidationResultModel(boolean result, String message) {
        mResult = result;
        mMessage = message;
    }

    public boolean getResult() {
        return mResult;
    }

    public String getMessage() {
        return mMessage;
    }
}
