/*
 * Declares what a game calls for in-app purchases: registering the app id, market, user and server
 * phase, a debug switch, and purchases and queries that answer asynchronously through callbacks.
 */
package com.pridalio.android.iap;

import android.app.Activity;

import com.milevo.mobill.api.core.InAppServer;
import com.pridalio.android.iap.exception.InAppPurchaseException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The in-app purchase API that the games call. Each callback receives either a result or an exception.
 */
public interface InAppPurchase {

    /**
     * The purchase and incomplete-purchase callbacks receive a JSONObject, while the purchase-list
     * and item-list callbacks receive a JSONArray.
     */
    interface PurchaseCallback {
        void onCallback(JSONObject result, InAppPurchaseException e);
    }

    interface PurchaseListCallback {
        void onCallback(JSONArray result, InAppPurchaseException e);
    }

    interface IncompletePurchasesCallback {
        void onCallback(JSONObject result, InAppPurchaseException e);
    }

    interface ItemListCallback {
        void onCallback(JSONArray result, InAppPurchaseException e);
    }

    void registerAppId(long appId);

    /**
     * The tests expect an unknown market id to throw IllegalArgumentException, and a known one
     * without an implementation to fail later through the purchase callback.
     */
    void registerMarketId(String marketId);

    void registerUserId(String userId);

    void registerServerPhase(InAppServer serverPhase);

    void setDebugMode(boolean isDebuggable);

    void requestPurchase(Activity activity, long itemId, PurchaseCallback callback);

    void requestPurchase(Activity activity, long itemId, String currency, float price, PurchaseCallback callback);

    void queryPurchases(Activity activity, PurchaseListCallback callback);

    void processesIncompletePurchases(Activity activity, IncompletePurchasesCallback callback);

    void queryItems(Activity activity, ItemListCallback callback);

    void queryTCConsoleItems(Activity activity, ItemListCallback callback);
}
