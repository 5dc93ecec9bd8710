// Stand-in for Chartboost's CBError. Plain.
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError {
        NO_AD_FOUND
    }

    private CBError() {
    }
}
