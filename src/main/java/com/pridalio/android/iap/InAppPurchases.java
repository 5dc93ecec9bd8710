package com.pridalio.android.iap;

/**
 * Holds the single InAppPurchase instance that the games call.
 */
public final class InAppPurchases {

    public static final InAppPurchase InAppPurchase = new InAppPurchaseImpl();

    private InAppPurchases() {
    }
}
