/*
 * Implements InAppPurchase by sending each call either to NEIAP or, when the registered market id
 * matches ONESTORE's, to a legacy adapter created by reflection. The register methods store the
 * app id, market id, server phase and user id in fields and also forward them to NEIAP;
 * setDebugMode stores its flag and switches DebugLog. getInAppPurchaseV2 copies these fields into
 * each new adapter, so registration should happen before any query or purchase. NEIAP results are
 * turned into either a JSON payload or an InAppPurchaseException, with the other callback argument
 * set to null.
 */
package com.pridalio.android.iap;

import android.app.Activity;
import android.text.TextUtils;

import com.milevo.common.INECallback;
import com.milevo.common.INEResult;
import com.milevo.mobill.api.core.InAppMarket;
import com.milevo.mobill.api.core.InAppServer;
import com.milevo.mobill.api.core.NEIAP;
import com.milevo.mobill.api.exception.InAppExceptionType;
import com.milevo.mobill.util.DebugLog;
import com.pridalio.android.iap.exception.InAppPurchaseException;
import com.pridalio.android.iap.util.Reflection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Delegates to NEIAP, or to the legacy adapter for markets supported by V2.
 */
class InAppPurchaseImpl implements InAppPurchase {

    static final String CALLBACK_KEY = "callbackId";
    static final String ITEM_KEY = "item";
    /**
     * Currency and price passed to NEIAP.createItem by the requestPurchase overload that only
     * takes an item id.
     */
    static final String ITEM_NONE_CURRENCY = "N/A";
    static final float ITEM_NONE_PRICE = 0f;

    private long mAppId;
    /**
     * Null until registerMarketId receives a non-empty id; it is then stored in upper case.
     */
    private String mMarketId;
    private String mUserId;
    /**
     * REAL unless registerServerPhase replaces it; the adapter receives whatever value is current
     * when it is created.
     */
    private InAppServer mServerPhase = InAppServer.REAL;
    private boolean mIsDebuggable;

    /**
     * A new adapter is built on every call and never reused. Returns null for any id other than
     * ONESTORE's and when one of the three caught reflection exceptions occurs. Every caller
     * checks isSupportedV2 first, so marketId is non-null here.
     */
    private InAppPurchase getInAppPurchaseV2(String marketId) {
        if (marketId.equalsIgnoreCase(InAppMarket.ONESTORE.getMarketId())) {
            try {
                InAppPurchase inAppPurchase = (InAppPurchase) Reflection.newInstance("com.pridalio.android.iap.legacy.IapLegacyAdapter");
                // The adapter gets the same settings this object has stored, so registers called
                // later only reach adapters created after them.
                inAppPurchase.registerAppId(mAppId);
                inAppPurchase.registerMarketId(mMarketId);
                inAppPurchase.registerServerPhase(mServerPhase);
                inAppPurchase.registerUserId(mUserId);
                // Forwarding the flag makes the adapter switch DebugLog as well, which is
                // process-wide state.
                inAppPurchase.setDebugMode(mIsDebuggable);

                return inAppPurchase;
            } catch (ClassNotFoundException e) {
                // Each caught exception is only printed and then falls through to return null,
                // which callers report as UNSUPPORTED_MARKET; any other exception from the cast or
                // the register calls propagates.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private boolean isSupportedV2(String marketId) {
        // Calling equalsIgnoreCase on the constant makes an unregistered null mMarketId return
        // false, so such calls go to NEIAP.
        return InAppMarket.ONESTORE.getMarketId().equalsIgnoreCase(marketId);
    }

    @Override
    public void processesIncompletePurchases(Activity activity, final IncompletePurchasesCallback callback) {
        // Every public operation has this shape: the V2 adapter for ONESTORE, an
        // UNSUPPORTED_MARKET error if it cannot be built, otherwise NEIAP.
        if (isSupportedV2(mMarketId)) {
            InAppPurchase inAppPurchase = getInAppPurchaseV2(mMarketId);
            if (inAppPurchase != null) {
                inAppPurchase.processesIncompletePurchases(activity, callback);
            } else {
                callback.onCallback(null, new InAppPurchaseException(
                        InAppExceptionType.UNSUPPORTED_MARKET.getErrorCode(),
                        InAppExceptionType.UNSUPPORTED_MARKET.getMessageWithMarketId(mMarketId)
                ));
            }

            // Returning here keeps a V2 market from also being sent to NEIAP.
            return;
        }

        NEIAP.processesIncompletePurchases(activity, new INECallback() {
            @Override
            public void onCallback(INEResult result, Object object) {
                // Logged at INFO, so it appears only while DebugLog is enabled.
                DebugLog.i("NEIAP.processesIncompletePurchases.onCallback result: " + result.isSuccess());
                if (!result.isSuccess()) {
                    callback.onCallback(null, new InAppPurchaseException(result.getResultCode(), result.getResultString()));
                } else {
                    // On success NEIAP's object is cast to JSONObject; any other type would throw
                    // ClassCastException inside the callback.
                    JSONObject jsonObject = (JSONObject) object;
                    callback.onCallback(jsonObject, null);
                }
            }
        });
    }

    @Override
    public void queryItems(Activity activity, final ItemListCallback callback) {
        if (isSupportedV2(mMarketId)) {
            InAppPurchase inAppPurchase = getInAppPurchaseV2(mMarketId);
            if (inAppPurchase != null) {
                inAppPurchase.queryItems(activity, callback);
            } else {
                callback.onCallback(null, new InAppPurchaseException(
                        InAppExceptionType.UNSUPPORTED_MARKET.getErrorCode(),
                        InAppExceptionType.UNSUPPORTED_MARKET.getMessageWithMarketId(mMarketId)
                ));
            }

            return;
        }

        NEIAP.queryItems(activity, new INECallback() {
            @Override
            public void onCallback(INEResult result, Object object) {
                DebugLog.i("NEIAP.queryItems.onCallback result: " + result.isSuccess());
                if (!result.isSuccess()) {
                    callback.onCallback(null, new InAppPurchaseException(result.getResultCode(), result.getResultString()));
                } else {
                    // Item queries return a JSONArray, unlike the single JSONObject returned by
                    // purchases.
                    JSONArray jsonArray = (JSONArray) object;
                    callback.onCallback(jsonArray, null);
                }
            }
        });
    }

    @Override
    public void queryPurchases(Activity activity, final PurchaseListCallback callback) {
        if (isSupportedV2(mMarketId)) {
            InAppPurchase inAppPurchase = getInAppPurchaseV2(mMarketId);
            if (inAppPurchase != null) {
                inAppPurchase.queryPurchases(activity, callback);
            } else {
                callback.onCallback(null, new InAppPurchaseException(
                        InAppExceptionType.UNSUPPORTED_MARKET.getErrorCode(),
                        InAppExceptionType.UNSUPPORTED_MARKET.getMessageWithMarketId(mMarketId)
                ));
            }

            return;
        }

        // queryPurchases is served by NEIAP.queryIncompletePurchases, so it lists incomplete
        // purchases rather than all purchases.
        NEIAP.queryIncompletePurchases(activity, new INECallback() {
            @Override
            public void onCallback(INEResult result, Object object) {
                DebugLog.i("NEIAP.queryIncompletePurchases.onCallback result: " + result.isSuccess());

                if (!result.isSuccess()) {
                    callback.onCallback(null, new InAppPurchaseException(result.getResultCode(), result.getResultString()));
                } else {
                    JSONArray jsonArray = (JSONArray) object;
                    callback.onCallback(jsonArray, null);
                }
            }
        });
    }

    @Override
    public void queryTCConsoleItems(Activity activity, final ItemListCallback callback) {
        if (isSupportedV2(mMarketId)) {
            InAppPurchase inAppPurchase = getInAppPurchaseV2(mMarketId);
            if (inAppPurchase != null) {
                inAppPurchase.queryTCConsoleItems(activity, callback);
            } else {
                callback.onCallback(null, new InAppPurchaseException(
                        InAppExceptionType.UNSUPPORTED_MARKET.getErrorCode(),
                        InAppExceptionType.UNSUPPORTED_MARKET.getMessageWithMarketId(mMarketId)
                ));
            }

            return;
        }

        NEIAP.queryTCConsoleItems(activity, new INECallback() {
            @Override
            public void onCallback(INEResult result, Object object) {
                DebugLog.i("NEIAP.queryTCConsoleItems.onCallback result: " + result.isSuccess());
                if (!result.isSuccess()) {
                    callback.onCallback(null, new InAppPurchaseException(result.getResultCode(), result.getResultString()));
                } else {
                    // As with the other queries, a successful result is passed on as a JSONArray
                    // with a null exception.
                    JSONArray jsonArray = (JSONArray) object;
                    callback.onCallback(jsonArray, null);
                }
            }
        });
    }

    @Override
    public void registerAppId(long appId) {
        // Kept so that getInAppPurchaseV2 can hand the same id to the legacy adapter.
        mAppId = appId;

        NEIAP.registerAppId(appId);
    }

    @Override
    public void registerMarketId(String marketId) {
        // An empty MarketID is ignored
        if (TextUtils.isEmpty(marketId)) {
            // The previous market id stays in effect, and NEIAP is not notified.
            return;
        }

        // Upper-casing uses the default locale; NEIAP and getInAppPurchaseV2 both see this form,
        // and the ONESTORE comparisons ignore case anyway.
        mMarketId = marketId.toUpperCase();

        NEIAP.registerMarketId(mMarketId);
    }

    @Override
    public void registerServerPhase(InAppServer inAppServer) {
        // A null phase is stored and forwarded as given.
        mServerPhase = inAppServer;

        NEIAP.registerServerPhase(inAppServer);
    }

    @Override
    public void registerUserId(String userId) {
        // Stored as given, including null, for later adapters.
        mUserId = userId;

        NEIAP.registerUserId(userId);
    }

    @Override
    public void requestPurchase(Activity activity, long itemId, final PurchaseCallback callback) {
        if (isSupportedV2(mMarketId)) {
            InAppPurchase inAppPurchase = getInAppPurchaseV2(mMarketId);
            if (inAppPurchase != null) {
                inAppPurchase.requestPurchase(activity, itemId, callback);
            } else {
                callback.onCallback(null, new InAppPurchaseException(
                        InAppExceptionType.UNSUPPORTED_MARKET.getErrorCode(),
                        InAppExceptionType.UNSUPPORTED_MARKET.getMessageWithMarketId(mMarketId)
                ));
            }

            return;
        }

        // No currency or price is known here, so the item is created with "N/A" and 0.
        NEIAP.requestPurchase(activity, NEIAP.createItem(itemId, ITEM_NONE_CURRENCY, ITEM_NONE_PRICE), new INECallback() {
            @Override
            public void onCallback(INEResult result, Object object) {
                DebugLog.i("NEIAP.requestPurchase.onCallback result: " + result.isSuccess());
                if (!result.isSuccess()) {
                    callback.onCallback(null, new InAppPurchaseException(result.getResultCode(), result.getResultString()));
                } else {
                    JSONObject jsonObject = (JSONObject) object;
                    callback.onCallback(jsonObject, null);
                }
            }
        });
    }

    @Override
    public void requestPurchase(Activity activity, long itemId, String currency, float price, final PurchaseCallback callback) {
        if (isSupportedV2(mMarketId)) {
            InAppPurchase inAppPurchase = getInAppPurchaseV2(mMarketId);
            if (inAppPurchase != null) {
                // The adapter is given only itemId; currency and price are not passed on the V2
                // path.
                inAppPurchase.requestPurchase(activity, itemId, callback);
            } else {
                callback.onCallback(null, new InAppPurchaseException(
                        InAppExceptionType.UNSUPPORTED_MARKET.getErrorCode(),
                        InAppExceptionType.UNSUPPORTED_MARKET.getMessageWithMarketId(mMarketId)
                ));
            }

            return;
        }

        // On the NEIAP path the caller's currency and price go into the created item.
        NEIAP.requestPurchase(activity, NEIAP.createItem(itemId, currency, price), new INECallback() {
            @Override
            public void onCallback(INEResult result, Object object) {
                DebugLog.i("NEIAP.requestPurchase.onCallback result: " + result.isSuccess());
                if (!result.isSuccess()) {
                    callback.onCallback(null, new InAppPurchaseException(result.getResultCode(), result.getResultString()));
                } else {
                    JSONObject jsonObject = (JSONObject) object;
                    callback.onCallback(jsonObject, null);
                }
            }
        });
    }

    @Override
    public void setDebugMode(boolean onDebugMode) {
        // DebugLog's flag is static, so this enables or disables logging for every DebugLog user
        // in the process, including HttpPost.
        mIsDebuggable = onDebugMode;

        if (onDebugMode) {
            DebugLog.enableLog();
        } else {
            DebugLog.disableLog();
        }
    }
}
