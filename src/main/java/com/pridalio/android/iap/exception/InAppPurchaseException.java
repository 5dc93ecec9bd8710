package com.pridalio.android.iap.exception;

/**
 * An in-app purchase failure with its error code.
 */
public class InAppPurchaseException extends Exception {

    private final int mErrorCode;

    public InAppPurchaseException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
