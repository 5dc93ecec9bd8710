/*
 * Stand-in for Google Play's in-app billing helper (IabHelper). Play cannot be reached here, so it
 * answers unpaid: setup succeeds, the inventory holds only what test code put in (nothing owned by
 * default), and a purchase flow ends as cancelled by the user (-1005) unless test code called
 * payNextPurchase. Results are delivered on the main looper, as the real helper does.
 */
package com.milevo.mobill.api.google.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.milevo.mobill.api.google.model.Purchase;
import com.milevo.mobill.api.google.model.SkuDetails;
import com.milevo.mobill.api.google.util.IabException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IabHelper {
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    static final int IABHELPER_USER_CANCELLED = -1005;

    /** Test hook: the SKU details the store knows, by SKU. Empty by default. */
    public static final Map<String, SkuDetails> skuDetails = new HashMap<>();
    /** Test hook and record: the purchases owned and not yet consumed. Empty by default. */
    public static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static String[] sNextPurchase;

    /**
     * Test hook: the next purchase flow (only that one) ends paid. Its Purchase carries the flow's
     * SKU and developer payload, this purchase token and this signature, and it becomes owned.
     */
    public static void payNextPurchase(String purchaseToken, String signature) {
        sNextPurchase = new String[] {purchaseToken, signature};
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mSetupDone;
    private boolean mDisposed;
    private boolean mDebugLog;

    public IabHelper(Activity activity) {
    }

    public void enableDebugLogging(boolean enable) throws IabException {
        mDebugLog = enable;
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) throws IabException {
        post("setup", () -> {
            mSetupDone = true;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener, String extraData) {
        final String[] paid = sNextPurchase;
        sNextPurchase = null;
        if (paid == null) {
            post("purchase " + sku, () -> listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null));
            return;
        }
        final Purchase purchase;
        try {
            purchase = new Purchase("inapp", new JSONObject().put("productId", sku).put("developerPayload", extraData)
                    .put("purchaseToken", paid[0]).toString(), paid[1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ownedPurchases.add(purchase);
        post("purchase " + sku, () -> listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase));
    }

    /** No flow here goes through an activity result. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        mSetupDone = false;
        mDisposed = true;
    }

    /** All owned purchases, and the details known for their SKUs and for moreSkus. */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        Inventory inv = new Inventory();
        inv.mPurchases.addAll(ownedPurchases);
        if (querySkuDetails) {
            List<String> skus = new ArrayList<>(moreSkus);
            for (Purchase p : ownedPurchases) {
                skus.add(p.getSku());
            }
            for (String sku : skus) {
                if (skuDetails.containsKey(sku)) {
                    inv.mSkuMap.put(sku, skuDetails.get(sku));
                }
            }
        }
        return inv;
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener) throws IabException {
        final Inventory inv = queryInventory(querySkuDetails, moreSkus);
        post("inventory", () -> listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv));
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final IabResult result = consume(purchase);
        post("consume", () -> listener.onConsumeFinished(purchase, result));
    }

    public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
        final List<IabResult> results = new ArrayList<>();
        for (Purchase purchase : purchases) {
            results.add(consume(purchase));
        }
        post("consume", () -> listener.onConsumeMultiFinished(purchases, results));
    }

    private IabResult consume(Purchase purchase) {
        for (Iterator<Purchase> it = ownedPurchases.iterator(); it.hasNext(); ) {
            if (it.next().getOriginalJson().equals(purchase.getOriginalJson())) {
                it.remove();
                return new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
            }
        }
        return new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
    }

    /** Runs the answer on the main looper, unless the helper is disposed by then. */
    private void post(final String what, final Runnable answer) {
        mHandler.post(() -> {
            if (mDisposed) {
                return;
            }
            if (mDebugLog) {
                Log.d("IabHelper", what);
            }
            answer.run();
        });
    }
}
