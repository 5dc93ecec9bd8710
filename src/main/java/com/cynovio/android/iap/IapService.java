package com.cynovio.android.iap;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.util.List;

/**
 * The common billing API that each store module implements. Instances come from
 * IapServices.newService.
 */
public interface IapService {

    /**
     * Must be called on the UI thread. The outcome arrives only through the listener.
     */
    @UiThread
    void startSetup(@NonNull SetupFinishedListener listener);

    /**
     * Update the user id
     *
     * @param userId user id provided by the client app
     */
    void setUserId(@Nullable String userId);


    /**
     * Get the user id
     *
     * @return user id
     */
    @Nullable
    String getUserId();

    /**
     * Takes no listener. The purchase outcome is not returned from this call.
     */
    void launchPurchaseFlow(@NonNull Activity activity, @NonNull IapPurchaseFlowParams params);

    void queryProductDetails(@NonNull Activity activity, @NonNull ProductDetailsResponseListener listener);

    /**
     * Query the activated purchases.
     *
     * @param activity A valid {@link Activity}.
     */
    @Deprecated
    void queryActivatedPurchases(@NonNull Activity activity, @NonNull PurchasesResponseListener listener);

    /**
     * Query the subscription status.
     *
     * @param activity A valid {@link Activity}.
     */
    void querySubscriptionsStatus(@NonNull Activity activity, boolean isRestore, @NonNull SubscriptionsStatusResponseListener listener);

    /**
     * Query the consumable purchases.
     *
     * @param activity A valid {@link Activity}.
     */
    @Deprecated
    void queryConsumablePurchases(@NonNull Activity activity, @NonNull PurchasesResponseListener listener);

    /**
     * Query the activated purchases.
     *
     * @param activity A valid {@link Activity}.
     */
    void queryActivatedPurchases(@NonNull Activity activity, @NonNull IapQueryPurchasesParams params, @NonNull PurchasesResponseListener listener);

    /**
     * Query the consumable purchases.
     *
     * @param activity A valid {@link Activity}.
     */
    void queryConsumablePurchases(@NonNull Activity activity, @NonNull IapQueryPurchasesParams params, @NonNull PurchasesResponseListener listener);


    /**
     * Must be called on the UI thread.
     */
    @UiThread
    void dispose();

    interface PurchasesResponseListener {
        /**
         * purchases may be null, so check result before reading the list.
         */
        void onPurchasesResponse(@NonNull IapResult result, @Nullable List<IapPurchase> purchases);
    }

    interface ProductDetailsResponseListener {
        /**
         * details and products may each be null. Check result first.
         */
        void onProductDetailsResponse(@NonNull IapResult result, @Nullable List<IapProductDetails> details, @Nullable List<IapProduct> products);
    }

    interface PurchasesUpdatedListener {
        void onPurchasesUpdated(@NonNull List<IapPurchaseResult> purchases);
    }

    interface SetupFinishedListener {
        void onSetupFinished(@NonNull IapResult result);
    }

    interface SubscriptionsStatusResponseListener {
        void onSubscriptionsStatusResponse(@NonNull IapResult result, @Nullable List<IapSubscriptionStatus> statuses);
    }

}
