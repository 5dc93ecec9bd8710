package com.milevo.mobill.api.google;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.milevo.common.INECallback;
import com.milevo.common.INEResult;
import com.milevo.mobill.api.core.AbstractInAppPurchase;
import com.milevo.mobill.api.core.AbstractInAppRequester;
import com.milevo.mobill.api.core.InAppCallback;
import com.milevo.mobill.api.core.InAppConfigurationManager;
import com.milevo.mobill.api.core.InAppResult;
import com.milevo.mobill.api.exception.InAppExceptionType;
import com.milevo.mobill.api.exception.InAppRuntimeException;
import com.milevo.mobill.api.google.model.Purchase;
import com.milevo.mobill.api.google.model.SkuDetails;
import com.milevo.mobill.api.google.service.IabHelper;
import com.milevo.mobill.api.google.service.IabResult;
import com.milevo.mobill.api.google.service.Inventory;
import com.milevo.mobill.api.google.util.IabException;
import com.milevo.mobill.api.internal.PurchaseLogDaoHelper;
import com.milevo.mobill.api.internal.PurchaseLogDaoHelperFactory;
import com.milevo.mobill.api.model.Payload;
import com.milevo.mobill.api.model.Payment;
import com.milevo.mobill.api.model.PurchaseLog;
import com.milevo.mobill.api.model.PurchaseStatus;
import com.milevo.mobill.api.model.UserSession;
import com.milevo.mobill.util.DebugLog;
import com.milevo.mobill.util.JsonHelper;
import com.milevo.mobill.util.ObjectUtils;
import com.pridalio.android.iap.logger.IapServiceLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Billing implementation for AbstractInAppPurchase; payment, callback, statusCallback, activity,
 * requester, apiCallback and purchaseInInitialize are inherited and used throughout without being
 * declared here.
 */
final class GoogleInAppPurchase extends AbstractInAppPurchase {
    private static final String TAG = "[GoogleInAppPurchase]";
    /**
     * Request code passed to IabHelper.launchPurchaseFlow; onActivityResult hands every result to
     * the helper rather than filtering on this code itself.
     */
    private static final int GOOGLE_INAPP_REQUEST = 109001;
    /**
     * Divisor that getPrice uses to turn micro-units into whole currency units, e.g. 4990000
     * micros becomes 4.99.
     */
    private static final BigDecimal DEVIDE_PRICE_MICRO_VALUE = new BigDecimal(1000000);
    private static final int RESPONSE_RESULT_ALREADY_OWN_CODE = 7;

    /**
     * Shared billing helper. It is null before initializeInappHelper, after a failed setup and
     * after onDestroy, so each entry point and listener checks it before use.
     */
    @Nullable
    private IabHelper mIabHelper;

    /**
     * Receives the outcome of launchPurchaseFlow. On success it records the payment as PURCHASED
     * with currency and price and asks the status callback for signature verification; on any
     * failure it reports through callback and stops the flow.
     */
    private IabHelper.OnIabPurchaseFinishedListener mIabPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            IapServiceLogger.logInfo(payment, result, String.format(Locale.getDefault(), "Purchase finished::purchase: %s", purchase));

            // Covers the case where the helper was cleared, for example by onDestroy, before the
            // purchase result arrived.
            if (mIabHelper == null) {
                InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_INITIALIZED_ERROR.getErrorCode(), result.toString());
                IapServiceLogger.logError(payment, errResult, "mIabHelper is null");
                callback.onCallback(errResult, null);
                return;
            }

            // A successful result that carries no purchase is treated as a failure as well.
            if (result.isFailure() || purchase == null) {
                int responseResult = result.getResponse();
                // Response codes -1005 and 1 are reported as USER_CANCEL; every other code,
                // including a success code that came without a purchase, becomes
                // INAPP_PURCHASE_ERROR.
                int errCode = (responseResult == -1005 ||
                                   responseResult == 1) ?
                                      InAppExceptionType.USER_CANCEL.getErrorCode() :
                                      InAppExceptionType.INAPP_PURCHASE_ERROR.getErrorCode();

                InAppResult errResult = new InAppResult(errCode, result.toString());
                IapServiceLogger.logError(payment, errResult, "purchase failed");
                callback.onCallback(errResult, null);
                return;
            }

            // launchPurchaseFlow encoded this payload into the purchase; it holds the cached
            // currency and micros, the payment sequence and the user session.
            Payload developerPayload = getPayloadByEncodedValue(purchase.getDeveloperPayload());
            IapServiceLogger.logInfo(payment, "Purchase is " + purchase.getSku() + ". Starting Google Iab Consumption. Payload is " + developerPayload);

            String currency = developerPayload.getCurrency();
            long priceMicros = developerPayload.getPriceMicros();
            // When the payload lacks currency or has zero micros, as when queryInventory built it
            // without SKU details, a direct non-async inventory query for this SKU fills them in.
            // If no details come back, the empty values stay and the price becomes 0.0.
            if (TextUtils.isEmpty(currency) || priceMicros == 0) {
                Inventory inventory;
                try {
                    inventory = mIabHelper.queryInventory(true, Collections.singletonList(purchase.getSku()));
                } catch (IabException e) {
                    // A failed lookup aborts here, before the payment status is changed.
                    InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_PURCHASE_ERROR.getErrorCode(), e.getMessage());
                    IapServiceLogger.logError(payment, e);
                    callback.onCallback(errResult, null);
                    return;
                }

                if (inventory != null) {
                    SkuDetails skuDetails = inventory.getSkuDetails(purchase.getSku());
                    if (skuDetails != null) {
                        priceMicros = skuDetails.getPriceMicros();
                        currency = skuDetails.getCurrency();
                    }
                }
            }

            // Status, currency and price are set before verification starts; e.g. 1500000 micros
            // is stored as 1.5.
            payment.setStatus(Payment.PaymentStatus.PURCHASED);
            payment.setCurrency(currency);
            payment.setPrice(getPrice(priceMicros));

            // Passes the raw purchase JSON and its signature to the status callback; this listener
            // neither verifies nor consumes on its own.
            statusCallback.needsVerificationSignature(developerPayload, purchase.getOriginalJson(), purchase.getSignature());
        }
    };

    /**
     * Receives the outcome of the single consumeAsync started by consumePurchase. On success it
     * marks the payment CONSUMED and asks the status callback to verify the receipt.
     */
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            IapServiceLogger.logInfo(payment, result, "Consumption finished. Purchase: " + purchase);

            if (mIabHelper == null) {
                DebugLog.d("mIabHelper is null");
                InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_CONSUME_ERROR.getErrorCode(), "mIabHelper is null::" + result.toString());
                IapServiceLogger.logError(payment, errResult, "mIabHelper is null");
                callback.onCallback(errResult, null);
                return;
            }

            // Any result that is not a consume success ends the flow with INAPP_CONSUME_ERROR and
            // leaves the payment status unchanged.
            if (!result.isConsumeSuccess()) {
                IapServiceLogger.logError(payment, result, "Consume flow has been failed");
                InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_CONSUME_ERROR.getErrorCode(), result.toString());
                callback.onCallback(errResult, null);
                return;
            }

            // A not-owned result that got past the check above is only logged; the flow then
            // continues as a normal consume.
            if (result.isNotOwnedItem()) {
                IapServiceLogger.logDebug(payment, result, "Item not owned");
            }

            payment.setStatus(Payment.PaymentStatus.CONSUMED);

            // The payload is decoded from the consumed purchase itself, not taken from the payload
            // given to consumePurchase, so its paymentSeq is the one encoded at purchase time.
            Payload developerPayload = getPayloadByEncodedValue(purchase.getDeveloperPayload());
            statusCallback.needsVerificationReceipt(developerPayload, purchase.getOriginalJson());
        }
    };

    public GoogleInAppPurchase(AbstractInAppRequester requester) {
        super(requester);
    }

    /**
     * Returns the current user's CONSUMED log entries as requests tagged CONSUME, for receipts
     * that still await verification.
     */
    private JSONArray getConsumePurchasesNeededVerifyReceipt(@NonNull Inventory inventory) throws JSONException {
        return getPurchaseLog(inventory, PurchaseStatus.CONSUMED);
    }

    /**
     * Reads the developerPayload string out of a raw receipt JSON. It returns null when the key is
     * absent or the text is not valid JSON, and in that case the parse error is only printed.
     */
    private String getDeveloperPayload(String originJsonData) {
        String result = null;
        try {
            JSONObject json = new JSONObject(originJsonData);
            if (json.has("developerPayload")) {
                result = json.getString("developerPayload");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the first owned purchase whose SKU equals marketItemId, whoever owns it, or null
     * when ObjectUtils.isEmpty reports the list empty or nothing matches.
     */
    private Purchase getMatchedInventoryItem(@Nullable List<Purchase> purchaseOwned, @NonNull String marketItemId) {
        Purchase result = null;
        if (ObjectUtils.isEmpty(purchaseOwned)) {
            return result;
        }

        DebugLog.d("Inventory has purchases! list count = %d, purchases = %s", purchaseOwned.size(), purchaseOwned);

        for (Purchase inventoryItem : purchaseOwned) {
            if (inventoryItem.getSku().equals(marketItemId)) {
                result = inventoryItem;
                break;
            }
        }

        return result;
    }

    /**
     * Like getMatchedInventoryItem, but the purchase's decoded payload must also hold a user
     * session whose user ID equals userId; a purchase without a payload user never matches.
     */
    private Purchase getMatchedInventoryItemByMarketItemIdAndUserID(@Nullable List<Purchase> purchaseOwned, @NonNull String marketItemId, @NonNull String userId) {
        Purchase result = null;
        if (ObjectUtils.isEmpty(purchaseOwned)) {
            return result;
        }

        DebugLog.d("Inventory has purchases! list count = %d, purchases = %s, userId: %s", purchaseOwned.size(), purchaseOwned, userId);

        for (Purchase inventoryItem : purchaseOwned) {
            Payload payload = getPayloadByEncodedValue(inventoryItem.getDeveloperPayload());

            // The emptiness checks run first so that the chained getUserSession().getUserId()
            // calls only run on a filled payload.
            if (!ObjectUtils.isEmpty(payload)
                        && !ObjectUtils.isEmpty(payload.getUserSession())
                        && !ObjectUtils.isEmpty(payload.getUserSession().getUserId())
                        && inventoryItem.getSku().equals(marketItemId)
                        && payload.getUserSession().getUserId().equals(userId)) {

                DebugLog.d("found purchases! developerPayload.getUserSession().getUserId(): %s", payload.getUserSession().getUserId());
                result = inventoryItem;
                break;
            }
        }
        return result;
    }

    /**
     * Divides exactly by one million with BigDecimal, which always terminates because the divisor
     * is a power of ten, and then narrows the result to float; e.g. 990000 gives 0.99 and 0 gives
     * 0.0.
     */
    private Float getPrice(long priceMicros) {
        return new BigDecimal(priceMicros).divide(DEVIDE_PRICE_MICRO_VALUE).floatValue();
    }

    /**
     * Turns the local purchase-log entries with the given status for the current user session into
     * verification requests. Currency and price are added only when the inventory has details for
     * the entry's market item.
     */
    private JSONArray getPurchaseLog(@NonNull Inventory inventory, PurchaseStatus status) throws JSONException {
        JSONArray targets = new JSONArray();
        final PurchaseLogDaoHelper daoHelper = PurchaseLogDaoHelperFactory.createInstance();
        UserSession currentUserSession = InAppConfigurationManager.getInstance().getUserSession();
        for (PurchaseLog purchaseLog : daoHelper.getListBy(status, currentUserSession)) {
            JSONObject target = new JSONObject();

            SkuDetails skuDetails = inventory.getSkuDetails(purchaseLog.getMarketItemId());
            // PURCHASED entries are tagged PURCHASE; every other status, such as CONSUMED, is
            // tagged CONSUME.
            target.put("verifyType", status == PurchaseStatus.PURCHASED ? AbstractInAppRequester.VerifyType.PURCHASE : AbstractInAppRequester.VerifyType.CONSUME);
            target.put("paymentSeq", purchaseLog.getPaymentSeq());
            // The user channel and key come from the current session, not from the log entry.
            target.put("userChannel", currentUserSession.getUserChannel());
            target.put("userKey", currentUserSession.getUserId());
            target.put("receipt", purchaseLog.getReceipt());
            target.put("signature", purchaseLog.getSignature());
            // Without SKU details the currency and price keys are left out of the request
            // entirely.
            if (skuDetails != null) {
                target.put("currency", skuDetails.getCurrency());
                target.put("price", getPrice(skuDetails.getPriceMicros()));
            }

            targets.put(target);
        }

        return targets;
    }

    /**
     * Collects the owned purchases of the current user and the purchased entries of the local purchase log
     * that still need purchase verification.
     */
    private JSONArray getUnConsumePurchases(@NonNull Inventory inventory) throws JSONException {
        // Owned purchases are collected first so that their paymentSeqs can suppress duplicate
        // entries from the local log further down.
        JSONArray targets = new JSONArray();

        UserSession currentUserSession = InAppConfigurationManager.getInstance().getUserSession();
        List<Purchase> mPurchaseOwnedList = inventory.getAllPurchases();

        // to avoid duplicated list from purchaseLog
        Set<String> targetIds = new HashSet<>();


        // Only purchases whose payload session matches the current user's channel and user ID are
        // kept; purchases of other users, or with no session in the payload, are skipped.
        for (Purchase purchase : mPurchaseOwnedList) {

            JSONObject target = new JSONObject();

            Payload developerPayload = getPayloadByEncodedValue(purchase.getDeveloperPayload());

            if (developerPayload.getUserSession() != null && currentUserSession.getUserChannel() == developerPayload.getUserSession().getUserChannel() && currentUserSession.getUserId().equals(developerPayload.getUserSession().getUserId())) {

                String currency = developerPayload.getCurrency();
                long priceMicros = developerPayload.getPriceMicros();

                // if currency or priceMicros not cached, try to get from sku details.
                if (TextUtils.isEmpty(currency) || priceMicros == 0) {
                    SkuDetails skuDetails = inventory.getSkuDetails(purchase.getSku());
                    if (skuDetails != null) {
                        priceMicros = skuDetails.getPriceMicros();
                        currency = skuDetails.getCurrency();
                    }
                }
                // A purchase with an empty paymentSeq is still sent, but it cannot suppress any
                // log entry.
                String paymentSeq = developerPayload.getPaymentSeq();
                if (!TextUtils.isEmpty(paymentSeq)) {
                    targetIds.add(paymentSeq);
                }

                target.put("verifyType", AbstractInAppRequester.VerifyType.PURCHASE);
                target.put("paymentSeq", paymentSeq);
                target.put("userChannel", currentUserSession.getUserChannel());
                target.put("userKey", currentUserSession.getUserId());
                // The receipt and signature come from the live inventory purchase rather than from
                // the log.
                target.put("receipt", purchase.getOriginalJson());
                target.put("signature", purchase.getSignature());
                target.put("currency", currency);
                target.put("price", getPrice(priceMicros));

                targets.put(target);
            }
        }

        // from local log
        JSONArray purchasedLog = getPurchaseLog(inventory, PurchaseStatus.PURCHASED);
        // A log entry is added only if it has a paymentSeq that no owned purchase already
        // supplied. For example, owned A plus log entries A and B gives targets A (owned) and B
        // (log); a log entry without a paymentSeq is dropped.
        for (int i = 0; i < purchasedLog.length(); i++) {
            JSONObject log = (JSONObject) purchasedLog.get(i);
            String logPaymentSeq = log.optString("paymentSeq");
            if (!TextUtils.isEmpty(logPaymentSeq) && !targetIds.contains(logPaymentSeq)) {
                targets.put(purchasedLog.get(i));
            }
        }

        return targets;
    }

    /**
     * Finishes initialization. If a purchase was requested together with initialization, it
     * continues through the status callback; otherwise it reports success to apiCallback, and with
     * neither it only logs.
     */
    private void initialize() {
        if (purchaseInInitialize) {
            statusCallback.onInitializeInappHelper();
        } else if (apiCallback != null) {
            apiCallback.onCallback(new InAppResult(true, 0, "success"), null);
        } else {
            IapServiceLogger.logError(payment, "purchaseInInitialize is false, apiCallback is null");
        }
    }

    /**
     * Returns the first object whose paymentSeq string equals paymentSeq, or null. Entries without
     * the key read as an empty string, and a null paymentSeq never matches.
     */
    private JSONObject pickOutByPaymentSeq(List<JSONObject> list, String paymentSeq) throws JSONException {
        JSONObject item = null;

        for (int j = 0; j < list.size(); j++) {
            JSONObject iter = list.get(j);
            if (iter.optString("paymentSeq").equals(paymentSeq)) {
                item = iter;
                break;
            }
        }

        return item;
    }

    /**
     * Same search over a JSONArray; classifyList uses it to find the receipt and signature of an
     * unconsumed purchase.
     */
    private JSONObject pickOutByPaymentSeq(JSONArray array, String paymentSeq) throws JSONException {
        JSONObject item = null;

        for (int j = 0; j < array.length(); j++) {
            JSONObject iter = (JSONObject) array.get(j);
            if (iter.optString("paymentSeq").equals(paymentSeq)) {
                item = iter;
                break;
            }
        }

        return item;
    }

    /**
     * Expects the receipt JSON in args[0] and the signature in args[1]. It rebuilds an inapp
     * Purchase from them and starts an asynchronous consume whose result arrives in
     * mConsumeFinishedListener.
     */
    @Override
    public void consumePurchase(final Payload developerPayload, Object... args) {
        final String receipt = (String) args[0];
        final String signature = (String) args[1];
        Purchase tmpItem = null;
        try {
            tmpItem = new Purchase("inapp", receipt, signature);
        } catch (JSONException e) {
            IapServiceLogger.logError(payment, e);
        }
        IapServiceLogger.logInfo(payment, developerPayload, "mIabHelper consumeAsync start");
        final Purchase itemOwned = tmpItem;
        // The consume starts on the UI thread, and any exception thrown while starting it is
        // reported as INAPP_IN_PROGRESS_ERROR.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mIabHelper == null) {
                        InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_INITIALIZED_ERROR.getErrorCode(), InAppExceptionType.INAPP_INITIALIZED_ERROR.getMessage());
                        IapServiceLogger.logError(payment, errResult, "mIabHelper is null");
                        callback.onCallback(errResult, null);
                        return;
                    }
                    mIabHelper.consumeAsync(itemOwned, mConsumeFinishedListener);
                } catch (Exception e) {
                    InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_IN_PROGRESS_ERROR.getErrorCode(), InAppExceptionType.INAPP_IN_PROGRESS_ERROR.getMessage());
                    IapServiceLogger.logError(payment, errResult, "consume failed");
                    callback.onCallback(errResult, null);
                }
            }
        });
    }

    /**
     * Reuses a helper that has already finished setup by rerunning initialize on the UI thread, so
     * repeated calls do not start a second setup.
     */
    @Override
    public void initializeInappHelper() {
        if (mIabHelper != null && mIabHelper.isSetupDone()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initialize();
                }
            });
            return;
        }

        // A helper that exists but has not finished setup is replaced here by a new one.
        mIabHelper = new IabHelper(activity);

        // The helper's debug logging follows the app's DebugLog switch; a failure to enable it is
        // only printed.
        if (DebugLog.isEnable()) {
            try {
                mIabHelper.enableDebugLogging(true);
            } catch (IabException e) {
                e.printStackTrace();
            }
        }

        try {
            mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    IapServiceLogger.logInfo(payment, result, "mIabHelper setup finished");
                    // initialize runs only after a successful setup. On failure the helper is
                    // dropped, so later calls see null and report INAPP_INITIALIZED_ERROR until
                    // initialization is retried.
                    if (result.isSuccess()) {
                        initialize();
                    } else {
                        mIabHelper = null;
                        InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_INITIALIZED_ERROR.getErrorCode(), result.toString());
                        IapServiceLogger.logError(payment, errResult, "mIabHelper setup failed");
                        callback.onCallback(errResult, null);
                    }
                }
            });
        } catch (IabException e) {
            IapServiceLogger.logError(payment, e);
            // Setup that throws synchronously is handled the same way as a setup that reports
            // failure.
            mIabHelper = null;
            InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_INITIALIZED_ERROR.getErrorCode(), e.getMessage());
            callback.onCallback(errResult, null);
        }
    }

    /**
     * Opens the store's purchase screen for payment's market item, with the payload encoded as the
     * developer payload; the outcome is delivered to mIabPurchaseFinishedListener.
     */
    @Override
    public void launchPurchaseFlow(Payload developerPayload) {
        IapServiceLogger.logInfo(payment, String.format(Locale.getDefault(), "Google IAB LaunchPurchaseFlow, Developer Payload: %s", developerPayload));

        try {
            if (mIabHelper == null) {
                InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_INITIALIZED_ERROR.getErrorCode(), InAppExceptionType.INAPP_INITIALIZED_ERROR.getMessage());
                IapServiceLogger.logError(payment, errResult, "mIabHelper is null");
                callback.onCallback(errResult, null);
                return;
            }
            mIabHelper.launchPurchaseFlow(activity, payment.getMarketItemId(), GOOGLE_INAPP_REQUEST, mIabPurchaseFinishedListener, getEncodedPayloadString(developerPayload));
        } catch (Exception e) {
            InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_IN_PROGRESS_ERROR.getErrorCode(), InAppExceptionType.INAPP_IN_PROGRESS_ERROR.getMessage());
            IapServiceLogger.logError(payment, errResult, "IabHelper launchPurchaseFlow failed");
            callback.onCallback(errResult, null);
        }
    }

    /**
     * Forwards every activity result to the helper. Whether the helper handled it is only logged,
     * and nothing happens when the helper is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.i("onActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");

        if (mIabHelper == null) {
            DebugLog.d("mIabHelper is null");
            return;
        }

        if (!mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
            DebugLog.i("onActivityResult, handleActivityResult is false.");
        } else {
            DebugLog.i("onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Disposes and clears the helper; after that, every operation reports an initialization error
     * until initializeInappHelper runs again.
     */
    @Override
    public void onDestroy() {
        DebugLog.i("onDestroy.");

        if (mIabHelper != null) {
            mIabHelper.dispose();
            mIabHelper = null;
        }
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
        DebugLog.d("onResume()");
    }

    /**
     * Recovers unfinished purchases. It queries the inventory for msg's itemList IDs, sends the
     * current user's owned and logged purchases for batch verification, passes the verified items
     * to deletePurchaseLog, consumes those the server flags, and returns success and fail lists.
     */
    @Override
    public void processesIncompletePurchases(final Activity activity, final INECallback callback, JsonElement msg) {
        List<String> marketItemIds = new ArrayList<>();
        // A malformed msg is only logged; the inventory query then runs with whatever IDs were
        // read before the error, possibly none.
        try {
            JSONObject jObj = new JSONObject(msg.toString());
            JSONArray itemList = jObj.getJSONArray("itemList");
            for (int i = 0; i < itemList.length(); i++) {
                // Each itemList entry adds its marketItemId, or an empty string when the key is
                // absent.
                JSONObject object = itemList.optJSONObject(i);
                marketItemIds.add(object.optString("marketItemId"));
            }
        } catch (JSONException e) {
            IapServiceLogger.logError(payment, e);
        }

        // verify incomplete purchases and consume the ones that still need it.
        IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, final Inventory inventory) {
                IapServiceLogger.logInfo(payment, result, "processesIncompletePurchases::queryInventoryAsync.onQueryInventoryFinished");
                if (result.isSuccess() && inventory != null) {

                    try {
                        final JSONArray unConsumeList = getUnConsumePurchases(inventory);
                        final JSONArray consumeList =  getConsumePurchasesNeededVerifyReceipt(inventory);

                        // Unconsumed purchases and consumed log entries go to the server together
                        // in one batch.
                        final JSONArray items = JsonHelper.concat(unConsumeList, consumeList);
                        // With nothing to verify, success is returned right away with empty
                        // success and fail lists.
                        if (items.length() == 0) {
                            JSONObject toReturnResult = new JSONObject();
                            setResultForProcessesIncompletePurchases(toReturnResult, new ArrayList<JSONObject>(), new ArrayList<JSONObject>());
                            IapServiceLogger.logDebug(payment, "targets.length() is 0");
                            callback.onCallback(new InAppResult(true, 0, "success"), toReturnResult);
                            return;
                        }

                        requester.requestMultipleVerification(items, new InAppCallback<JsonElement>() {
                            @Override
                            public void onCallback(INEResult result, JsonElement jsonElement) {
                                IapServiceLogger.logInfo(payment, result, "requestMultipleVerification finished");

                                // A failed batch request is passed through to the caller
                                // unchanged.
                                if (!result.isSuccess()) {
                                    callback.onCallback(result, jsonElement);
                                    return;
                                }

                                try {
                                    JSONArray output = new JSONArray(jsonElement.toString());
                                    JSONObject map = classifyList(output, unConsumeList, inventory);

                                    // These casts rely on classifyList storing Lists with exactly
                                    // these keys and element types.
                                    final List<JSONObject> successList = (List<JSONObject>) map.get("successList");
                                    final List<JSONObject> failList = (List<JSONObject>) map.get("failList");
                                    final List<Purchase> needsConsumeList = (List<Purchase>) map.get("needsConsumeList");

                                    final JSONObject toReturnResult = new JSONObject();

                                    // The verified items are handed to deletePurchaseLog before
                                    // any consume is attempted, so a later consume failure does
                                    // not change what is deleted here.
                                    deletePurchaseLog(successList);

                                    if (needsConsumeList.isEmpty()) {
                                        setResultForProcessesIncompletePurchases(toReturnResult, successList, failList);
                                        IapServiceLogger.logDebug(payment, "needsConsumeList.isEmpty(): " + needsConsumeList.isEmpty() + ", toReturnResult: " + toReturnResult);
                                        callback.onCallback(new InAppResult(true, 0, "success"), toReturnResult);
                                        return;
                                    } else {
                                        // All items that still need consuming go through one
                                        // asynchronous multi-consume on the UI thread, and the
                                        // final callback comes from its listener.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                IabHelper.OnConsumeMultiFinishedListener consumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
                                                    @Override
                                                    public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
                                                        IapServiceLogger.logInfo(payment, "processesIncompletePurchases::consumeAsync::results: " + results);

                                                        // purchases and results are read by the same index.
                                                        // A failed consume moves the item, found through its
                                                        // payload paymentSeq, from successList to failList,
                                                        // unless the failure is a not-owned result, which
                                                        // stays a success.
                                                        for (int i = 0; i < purchases.size(); i++) {
                                                            Purchase item = purchases.get(i);
                                                            Payload payload = getPayloadByEncodedValue(item.getDeveloperPayload());

                                                            IabResult iabResult = results.get(i);
                                                            try {
                                                                if (iabResult.isFailure()) {
                                                                    JSONObject object = pickOutByPaymentSeq(successList, payload.getPaymentSeq());
                                                                    if (object != null && !iabResult.isNotOwnedItem()) {
                                                                        successList.remove(object);
                                                                        failList.add(object);
                                                                    }
                                                                }
                                                            } catch (JSONException e) {
                                                                IapServiceLogger.logError(payment, e);
                                                                // JSON errors here and in the enclosing handlers are
                                                                // rethrown as InAppRuntimeException instead of being
                                                                // reported through callback.
                                                                throw new InAppRuntimeException(e.getMessage());
                                                            }
                                                        }
                                                        setResultForProcessesIncompletePurchases(toReturnResult, successList, failList);

                                                        IapServiceLogger.logInfo(payment, "processesIncompletePurchases::consumeAsync done. toReturnResult: " + toReturnResult);

                                                        callback.onCallback(new InAppResult(true, 0, "success"), toReturnResult);
                                                    }
                                                };

                                                try {
                                                    if (mIabHelper == null) {
                                                        InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_INITIALIZED_ERROR.getErrorCode(), InAppExceptionType.INAPP_INITIALIZED_ERROR.getMessage());
                                                        IapServiceLogger.logError(payment, errResult, "mIabHelper is null");
                                                        callback.onCallback(errResult, null);
                                                        return;
                                                    }
                                                    // The helper is checked again because this runs
                                                    // later on the UI thread, after the verification
                                                    // round trip.
                                                    mIabHelper.consumeAsync(needsConsumeList, consumeMultiFinishedListener);
                                                } catch (Exception e) {
                                                    InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_IN_PROGRESS_ERROR.getErrorCode(), InAppExceptionType.INAPP_IN_PROGRESS_ERROR.getMessage());
                                                    IapServiceLogger.logError(payment, errResult, "consume failed");
                                                    callback.onCallback(errResult, null);
                                                }
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    IapServiceLogger.logError(payment, e);
                                    throw new InAppRuntimeException(e.getMessage());
                                }
                            }
                        });

                    } catch (JSONException e) {
                        IapServiceLogger.logError(payment, e);
                        throw new InAppRuntimeException(e.getMessage());
                    }
                } else {
                    // A failed query or a null inventory is reported as an initialization error.
                    InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_INITIALIZED_ERROR.getErrorCode(), InAppExceptionType.INAPP_INITIALIZED_ERROR.getMessage());
                    IapServiceLogger.logError(payment, errResult, "result is failed or inventory is null");
                    callback.onCallback(errResult, null);
                }
            }
        };

        try {
            if (mIabHelper == null) {
                InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_INITIALIZED_ERROR.getErrorCode(), InAppExceptionType.INAPP_INITIALIZED_ERROR.getMessage());
                IapServiceLogger.logError(payment, errResult, "mIabHelper is null");
                callback.onCallback(errResult, null);
                return;
            }

            // The query covers only the IDs read from itemList.
            mIabHelper.queryInventoryAsync(true, marketItemIds, mGotInventoryListener);
        } catch (Exception e) {
            InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_IN_PROGRESS_ERROR.getErrorCode(), InAppExceptionType.INAPP_IN_PROGRESS_ERROR.getMessage());
            IapServiceLogger.logError(payment, errResult, "queryInventory failed");
            callback.onCallback(errResult, null);
        }

    }

    /**
     * Checks ownership before buying payment's market item. The current user's unconsumed purchase
     * goes straight to signature verification, a purchase held by another account fails with
     * ALREADY_PURCHASED_AT_OTHER_ACCOUNT, and an unowned item gets a new payload for the purchase
     * flow.
     */
    @Override
    public void queryInventory() {
        DebugLog.i("query Inventory");
        IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                IapServiceLogger.logInfo(payment, result, "queryInventory::queryInventoryAsync.onQueryInventoryFinished");

                // The missing-ID check runs first, before the query result is examined at all.
                if (ObjectUtils.isEmpty(payment.getMarketItemId())) {
                    InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_PURCHASE_ERROR.getErrorCode(), "purchase: market item id is NULL.");
                    IapServiceLogger.logError(payment, errResult, "marketId is empty");
                    callback.onCallback(errResult, null);
                    return;
                }

                if (result.isFailure() || inventory == null) {
                    InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_PURCHASE_ERROR.getErrorCode(), result.toString());
                    IapServiceLogger.logError(payment, errResult, "result is failed or inventory is null");
                    callback.onCallback(errResult, null);
                    return;
                }

                List<Purchase> purchaseOwned = inventory.getAllPurchases();
                // When the item to purchase is already owned, signature verification should be run
                Purchase existedPurchaseOwned = getMatchedInventoryItem(purchaseOwned, payment.getMarketItemId());
                // A purchase of this SKU exists; it continues only if its payload names the
                // current user.
                if (!ObjectUtils.isEmpty(existedPurchaseOwned)) {
                    Purchase purchaseOwnedMatchedMarketItemIdAndUserId = getMatchedInventoryItemByMarketItemIdAndUserID(purchaseOwned, payment.getMarketItemId(), InAppConfigurationManager.getInstance().getUserSession().getUserId());
                    if (!ObjectUtils.isEmpty(purchaseOwnedMatchedMarketItemIdAndUserId)) {
                        final Payload inventoryDeveloperPayload = getPayloadByEncodedValue(purchaseOwnedMatchedMarketItemIdAndUserId.getDeveloperPayload());
                        String currency = inventoryDeveloperPayload.getCurrency();
                        String price = inventoryDeveloperPayload.getPrice();
                        long priceMicros = inventoryDeveloperPayload.getPriceMicros();
                        // Any one missing cached value, e.g. zero micros, makes all three come
                        // from SKU details. The string price is then used only in the log line
                        // below.
                        if (TextUtils.isEmpty(currency) || TextUtils.isEmpty(price) || priceMicros == 0) {
                            SkuDetails skuDetails = inventory.getSkuDetails(purchaseOwnedMatchedMarketItemIdAndUserId.getSku());

                            if (skuDetails != null) {
                                price = skuDetails.getPrice();
                                priceMicros = skuDetails.getPriceMicros();
                                currency = skuDetails.getCurrency();
                            }
                        }

                        IapServiceLogger.logInfo(payment, String.format(Locale.getDefault(), "found existed purchaseOwned, sku: %s, price: %s, paymentSeq: %s, userID: %s", purchaseOwnedMatchedMarketItemIdAndUserId.getSku(), price, inventoryDeveloperPayload.getPaymentSeq(), inventoryDeveloperPayload.getUserSession().getUserId()));

                        payment.setCurrency(currency);
                        payment.setPrice(getPrice(priceMicros));
                        // Resumes the earlier purchase by verifying its receipt and signature,
                        // without launching a new purchase flow.
                        verifySignature(inventoryDeveloperPayload, purchaseOwnedMatchedMarketItemIdAndUserId.getOriginalJson(), purchaseOwnedMatchedMarketItemIdAndUserId.getSignature());
                    } else {
                        Payload payload = getPayloadByEncodedValue(existedPurchaseOwned.getDeveloperPayload());

                        InAppResult errorResult;
                        // The other owner's user ID is appended to the message only when the
                        // payload records one.
                        if (!ObjectUtils.isEmpty(payload) && !ObjectUtils.isEmpty(payload.getUserSession()) && !TextUtils.isEmpty(payload.getUserSession().getUserId())) {
                            errorResult = new InAppResult(InAppExceptionType.INAPP_PURCHASE_ERROR_ALREADY_PURCHASED_AT_OTHER_ACCOUNT.getErrorCode(),
                                    InAppExceptionType.INAPP_PURCHASE_ERROR_ALREADY_PURCHASED_AT_OTHER_ACCOUNT.getMessage() + "\n" + "user ID: " + payload.getUserSession().getUserId());
                        } else {
                            errorResult = new InAppResult(InAppExceptionType.INAPP_PURCHASE_ERROR_ALREADY_PURCHASED_AT_OTHER_ACCOUNT.getErrorCode(),
                                    InAppExceptionType.INAPP_PURCHASE_ERROR_ALREADY_PURCHASED_AT_OTHER_ACCOUNT.getMessage());
                        }

                        IapServiceLogger.logError(payment, errorResult, "purchaseOwned is empty");
                        callback.onCallback(errorResult, null);
                    }
                } else {
                    Payload developerPayload;
                    // With SKU details, the payload caches the price string, micros and currency.
                    // Otherwise it holds only the payment sequence and session, and the purchase
                    // listener looks the price up after the purchase.
                    if (inventory != null && inventory.hasDetails(payment.getMarketItemId())) {
                        SkuDetails skuDetails = inventory.getSkuDetails(payment.getMarketItemId());
                        developerPayload = new Payload(payment.getPaymentSeq(), skuDetails.getPrice(), skuDetails.getPriceMicros(), skuDetails.getCurrency(), InAppConfigurationManager.getInstance().getUserSession());
                    } else {
                        developerPayload = new Payload(payment.getPaymentSeq(), InAppConfigurationManager.getInstance().getUserSession());
                    }

                    statusCallback.needsLaunchPurchaseFlow(developerPayload);
                }
            }
        };

        try {
            if (mIabHelper == null) {
                InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_INITIALIZED_ERROR.getErrorCode(), InAppExceptionType.INAPP_INITIALIZED_ERROR.getMessage());
                IapServiceLogger.logError(payment, errResult, "mIabHelper is null");
                callback.onCallback(errResult, null);
                return;
            }

            // Only payment's own market item is queried.
            mIabHelper.queryInventoryAsync(true, Collections.singletonList(payment.getMarketItemId()), mGotInventoryListener);
        } catch (Exception e) {
            InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_IN_PROGRESS_ERROR.getErrorCode(), InAppExceptionType.INAPP_IN_PROGRESS_ERROR.getMessage());
            IapServiceLogger.logError(payment, errResult, "queryInventory failed");
            callback.onCallback(errResult, null);
        }
    }

    /**
     * Looks up store prices for the given items. In input order, it returns one object per item
     * that has SKU details, with itemSeq, itemName, marketItemId, decimal price, currency and the
     * localized price string; items without details are left out.
     */
    @Override
    public void queryItemDetails(Activity activity, final JSONArray items, final INECallback callback) {
        ArrayList<String> marketItemIds = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject object = items.optJSONObject(i);
            String marketItemId = object.optString("marketItemId");
            marketItemIds.add(marketItemId);
        }

        IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                IapServiceLogger.logInfo(payment, result, "queryItemDetails::onQueryInventoryFinished");
                if (result.isSuccess()) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject object = items.optJSONObject(i);
                        // A missing itemSeq reads as 0 and missing strings read as empty strings.
                        Long itemSeq = object.optLong("itemSeq");
                        String itemName = object.optString("itemName");
                        String marketItemId = object.optString("marketItemId");

                        SkuDetails skuDetails = inventory.getSkuDetails(marketItemId);
                        if (skuDetails != null) {
                            long priceMicros = skuDetails.getPriceMicros();
                            String currency = skuDetails.getCurrency();
                            String localizedPrice = skuDetails.getPrice();

                            JSONObject targetObject = new JSONObject();
                            try {
                                targetObject.put("itemSeq", itemSeq);
                                targetObject.put("itemName", itemName);
                                targetObject.put("marketItemId", marketItemId);
                                targetObject.put("price", getPrice(priceMicros));
                                targetObject.put("currency", currency);
                                targetObject.put("localizedPrice", localizedPrice);
                            } catch (JSONException e) {
                                IapServiceLogger.logError(payment, e);
                                throw new InAppRuntimeException(e.getMessage());
                            }
                            jsonArray.put(targetObject);
                        }
                    }
                    callback.onCallback(new InAppResult(true, 0, "success"), jsonArray);
                } else {
                    InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_PURCHASE_ERROR.getErrorCode(), result.getMessage());
                    IapServiceLogger.logError(payment, errResult, "queryInventory result failed");
                    callback.onCallback(errResult, null);
                }
            }
        };

        try {
            if (mIabHelper == null) {
                InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_INITIALIZED_ERROR.getErrorCode(), InAppExceptionType.INAPP_INITIALIZED_ERROR.getMessage());
                IapServiceLogger.logError(payment, errResult, "mIabHelper is null");
                callback.onCallback(errResult, null);
                return;
            }
            mIabHelper.queryInventoryAsync(true, marketItemIds, mGotInventoryListener);
        } catch (Exception e) {
            InAppResult errResult = new InAppResult(InAppExceptionType.INAPP_IN_PROGRESS_ERROR.getErrorCode(), InAppExceptionType.INAPP_IN_PROGRESS_ERROR.getMessage());
            IapServiceLogger.logError(payment, errResult, "IabHelper queryInventory failed");
            callback.onCallback(errResult, null);
        }
    }

    /**
     * Sends the consumed purchase's receipt from args[0] for CONSUME verification, without a
     * signature. On success it updates the payment when the payload is the current payment, asks
     * for the log entry to be deleted, and returns the parsed response.
     */
    @Override
    public void verifyReceipt(final Payload payload, Object... args) {
        String receipt = (String) args[0];

        JSONObject targetObject = new JSONObject();
        try {
            targetObject.put("verifyType", AbstractInAppRequester.VerifyType.CONSUME);
            targetObject.put("paymentSeq", payload.getPaymentSeq());
            targetObject.put("userKey", payload.getUserSession().getUserId());
            targetObject.put("userChannel", payload.getUserSession().getUserChannel());
            targetObject.put("receipt", receipt);
        } catch (JSONException e) {
            IapServiceLogger.logError(payment, e);
            throw new InAppRuntimeException(e.getMessage());
        }

        requester.requestVerification(targetObject, new InAppCallback<JsonElement>() {
            @Override
            public void onCallback(INEResult result, JsonElement jsonElement) {
                IapServiceLogger.logInfo(payment, result, "verification receipt finished. payload: " + String.valueOf(payload));

                if (!result.isSuccess()) {
                    callback.onCallback(result, jsonElement);
                    return;
                }

                JSONObject response = null;
                try {
                    response = new JSONObject(jsonElement.toString());
                } catch (JSONException e) {
                    DebugLog.e(e);
                    IapServiceLogger.logError(payment, e);
                }

                // Only a payload for the current payment changes its status; verifying another
                // payment's receipt leaves the current payment untouched.
                if (payment.getPaymentSeq().equals(payload.getPaymentSeq())) {
                    payment.setStatus(Payment.PaymentStatus.VERIFIED_RECEIPT);
                }
                statusCallback.needsDeletePurchaseLog(payload.getPaymentSeq());

                callback.onCallback(result, response);
            }
        });
    }

    /**
     * Sends the receipt from args[0] and the signature from args[1] for PURCHASE verification with
     * currency and price. On success it asks the status callback to consume the purchase with the
     * same receipt and signature.
     */
    @Override
    public void verifySignature(final Payload payload, Object... args) {
        final String receipt = (String) args[0];
        final String signature = (String) args[1];

        String currency = payment.getCurrency();
        float price = payment.getPrice();
        // When payment has no currency or a non-positive price, both are taken from the
        // developerPayload embedded in the receipt JSON; e.g. a payload with 2500000 micros gives
        // a price of 2.5.
        if (TextUtils.isEmpty(currency) || price <= 0) {
            String developerPayload = getDeveloperPayload(receipt);
            if (developerPayload != null) {
                Payload developerPayloadObject = getPayloadByEncodedValue(developerPayload);
                if (!TextUtils.isEmpty(developerPayloadObject.getCurrency()) && developerPayloadObject.getPriceMicros() >= 0) {
                    currency = developerPayloadObject.getCurrency();
                    price = getPrice(developerPayloadObject.getPriceMicros());
                }
            }
        }

        JSONObject targetObject = new JSONObject();
        try {
            targetObject.put("verifyType", AbstractInAppRequester.VerifyType.PURCHASE);
            targetObject.put("paymentSeq", payload.getPaymentSeq());
            targetObject.put("userKey", payload.getUserSession().getUserId());
            targetObject.put("userChannel", payload.getUserSession().getUserChannel());
            targetObject.put("receipt", receipt);
            targetObject.put("signature", signature);
            targetObject.put("currency", currency);
            targetObject.put("price", price);
        } catch (JSONException e) {
            IapServiceLogger.logError(payment, e);
            throw new InAppRuntimeException(e.getMessage());
        }

        requester.requestVerification(targetObject, new InAppCallback<JsonElement>() {
            @Override
            public void onCallback(INEResult result, JsonElement jsonElement) {
                IapServiceLogger.logInfo(payment, result, "requestVerification finished.");

                if (!result.isSuccess()) {
                    IapServiceLogger.logError(payment,  "payload: " + String.valueOf(payload));
                    callback.onCallback(result, jsonElement);
                    return;
                }

                if (payment.getPaymentSeq().equals(payload.getPaymentSeq())) {
                    payment.setStatus(Payment.PaymentStatus.VERIFIED_SIGNATURE);
                }
                // Consumption follows only a successful verification; a failure is returned with
                // the server's response and nothing is consumed.
                statusCallback.needsConsumePurchase(payload, receipt, signature);
            }
        });
    }

    /**
     * Splits the server's batch output into successList and failList by each entry's code. For
     * verified entries flagged consumeNecessity, it collects inventory Purchases to consume; the
     * three lists are returned under fixed keys.
     */
    private JSONObject classifyList(JSONArray output, JSONArray unConsumeList, Inventory inventory) throws JSONException {
        final List<Purchase> needsConsumeList = new ArrayList<>();
        final List<JSONObject> successList = new ArrayList<>();
        final List<JSONObject> failList = new ArrayList<>();
        // classification
        for (int i = 0; i < output.length(); i++) {
            JSONObject object = (JSONObject) output.get(i);

            // optInt and optBoolean default to 0 and false, so an entry without code counts as
            // verified and an entry without consumeNecessity is not consumed; getString throws
            // when paymentSeq is absent.
            int code = object.optInt("code");
            boolean consumeNecessity = object.optBoolean("consumeNecessity");
            String paymentSeq = object.getString("paymentSeq");

            String marketItemId = object.optString("marketItemId");
            // Currency and price come from the current SKU details and are null when the item is
            // not in this inventory.
            SkuDetails details = inventory.getSkuDetails(marketItemId);

            JSONObject toAdd = new JSONObject();
            toAdd.put("paymentSeq", paymentSeq);
            toAdd.put("purchaseToken", object.opt("purchaseToken"));
            toAdd.put("itemSeq", object.opt("itemSeq"));
            toAdd.put("marketItemId", object.opt("marketItemId"));
            toAdd.put("currency", details == null ? null : details.getCurrency());
            toAdd.put("price", details == null ? null : getPrice(details.getPriceMicros()));

            if (code == 0) { // success to verify
                if (consumeNecessity) { // the verified item still has to be consumed
                    // The receipt and signature to consume are found among the unconsumed
                    // purchases by paymentSeq.
                    final JSONObject purchaseItem = pickOutByPaymentSeq(unConsumeList, paymentSeq);
                    needsConsumeList.add(new Purchase("inapp", purchaseItem.getString("receipt"), purchaseItem.getString("signature")));
                }

                successList.add(toAdd);
            } else { // fail to verify
                failList.add(toAdd);
            }
        }

        JSONObject result = new JSONObject();
        result.put("successList", successList);
        result.put("failList", failList);
        result.put("needsConsumeList", needsConsumeList);
        return result;
    }
}
