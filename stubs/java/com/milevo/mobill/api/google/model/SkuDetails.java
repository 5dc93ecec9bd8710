/*
 * Stand-in for Google Play's in-app billing helper (its SkuDetails). Play cannot be reached here and
 * the stand-in billing answers unpaid; details exist only where test code registered them
 * (IabHelper.skuDetails).
 */
package com.milevo.mobill.api.google.model;

public class SkuDetails {
    private final String mPrice;
    private final long mPriceMicros;
    private final String mCurrency;

    /** price is the localized text (e.g. "$1.99"), priceMicros the amount in millionths (1990000). */
    public SkuDetails(String price, long priceMicros, String currency) {
        mPrice = price;
        mPriceMicros = priceMicros;
        mCurrency = currency;
    }

    public String getPrice() {
        return mPrice;
    }

    public long getPriceMicros() {
        return mPriceMicros;
    }

    public String getCurrency() {
        return mCurrency;
    }
}
