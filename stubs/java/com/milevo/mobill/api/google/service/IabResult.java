/*
 * Stand-in for Google Play's in-app billing helper (its IabResult). Play cannot be reached here and
 * the stand-in billing answers unpaid.
 */
package com.milevo.mobill.api.google.service;

public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message + " (response: " + response + ")";
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    /** A consume of an item that is not owned (any more) counts as done. */
    public boolean isConsumeSuccess() {
        return isSuccess() || isNotOwnedItem();
    }

    public boolean isNotOwnedItem() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage;
    }
}
