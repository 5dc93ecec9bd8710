package com.cynovio.android.iap.mobill;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.cynovio.android.ServiceZone;
import com.cynovio.android.http.HttpRequest;
import com.cynovio.android.util.Validate;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public interface MobillClient {
    @WorkerThread
    void changePurchaseStatus(@NonNull ChangeStatusParams params) throws MobillException;

    void changePurchaseStatusAsync(@NonNull ChangeStatusParams params, @NonNull ChangeStatusFinishedListener listener);

    @WorkerThread
    void consumePurchase(@NonNull ConsumptionParams params) throws MobillException;

    void consumePurchaseAsync(@NonNull ConsumptionParams params, @NonNull ConsumeResponseListener listener);

    /**
     * Returns the app key.
     *
     * @return the app key
     */
    @NonNull
    String getAppKey();

    /**
     * Returns the package name.
     *
     * @return the package name
     */
    @NonNull
    String getPackageName();

    /**
     * Returns the service zone.
     *
     * @return the service zone
     */
    @NonNull
    ServiceZone getServiceZone();

    /**
     * Returns the store code.
     *
     * @return the store code
     */
    @NonNull
    String getStoreCode();

    URL getUrl() throws MalformedURLException;

    boolean isEnabledAccelerationDomain();

    @WorkerThread
    void logPurchaseEvent(@NonNull PurchaseEventParams params) throws MobillException;

    @NonNull
    @WorkerThread
    List<MobillPurchase> queryActivatedPurchases(@NonNull QueryActivatedPurchasesParams params) throws MobillException;

    void queryActivatedPurchasesAsync(@NonNull QueryActivatedPurchasesParams params, @NonNull PurchasesResponseListener listener);

    @NonNull
    @WorkerThread
    List<MobillPurchase> queryConsumablePurchases(@NonNull QueryConsumablePurchasesParams params) throws MobillException;

    void queryConsumablePurchasesAsync(@NonNull QueryConsumablePurchasesParams params, @NonNull PurchasesResponseListener listener);

    @NonNull
    @WorkerThread
    List<MobillProductDetails> queryProductDetails(@NonNull QueryProductDetailsParams params) throws MobillException;

    void queryProductDetailsAsync(@NonNull QueryProductDetailsParams params, @NonNull ProductDetailsResponseListener listener);

    @NonNull
    @WorkerThread
    List<MobillSubscriptionStatus> querySubscriptionsStatus(@NonNull QuerySubscriptionsStatusParams params) throws MobillException;

    void querySubscriptionsStatusAsync(@NonNull QuerySubscriptionsStatusParams params, @NonNull SubscriptionsStatusResponseListener listener);

    <T extends MobillResponse> T request(@NonNull HttpRequest request, @NonNull Class<T> responseClass) throws MobillException;

    @NonNull
    @WorkerThread
    MobillReservation reservePurchase(@NonNull ReservationParams params) throws MobillException;

    void reservePurchaseAsync(@NonNull ReservationParams params, @NonNull ReserveFinishedListener listener);

    void setEnabledAccelerationDomain(boolean enabled);

    @NonNull
    @WorkerThread
    MobillPurchase verifyReservedPurchase(@NonNull ReservedVerificationParams params) throws MobillException;

    void verifyReservedPurchaseAsync(@NonNull ReservedVerificationParams params, @NonNull VerifyResponseListener listener);

    @NonNull
    @WorkerThread
    MobillPurchase verifyUnreservedPurchase(@NonNull UnreservedVerificationParams params) throws MobillException;

    void verifyUnreservedPurchaseAsync(@NonNull UnreservedVerificationParams params, @NonNull VerifyResponseListener listener);

    class Builder {
        private String appKey;
        private String packageName;
        private String storeCode;
        private ServiceZone serviceZone = ServiceZone.REAL;

        public MobillClient build() {
            Validate.notNullOrEmpty(appKey, "App key cannot be null or empty.");
            Validate.notNullOrEmpty(storeCode, "Store code cannot be null or empty.");
            Validate.notNullOrEmpty(packageName, "Package name cannot be null or empty.");
            Validate.notNull(serviceZone, "Service zone cannot be null.");
            return new MobillClientImpl(appKey, storeCode, packageName, serviceZone);
        }

        public Builder setAppKey(@NonNull String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setPackageName(@NonNull String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setServiceZone(@NonNull ServiceZone serviceZone) {
            this.serviceZone = serviceZone;
            return this;
        }

        public Builder setStoreCode(@NonNull String storeCode) {
            this.storeCode = storeCode;
            return this;
        }
    }

    interface ChangeStatusFinishedListener {
        /**
         * Called to notify that a change status request finished.
         *
         * @param result the result of response
         */
        void onChangeStatusFinished(@NonNull MobillResult result);
    }

    interface ConsumeResponseListener {
        /**
         * Called to notify that consume response.
         *
         * @param result The result of consume.
         */
        void onConsumeResponse(@NonNull MobillResult result);
    }

    interface PurchasesResponseListener {
        /**
         * Called to notify that an update to available purchases.
         *
         * @param result The result of response.
         */
        void onPurchasesResponse(@NonNull MobillResult result, @Nullable List<MobillPurchase> purchases);
    }

    interface VerifyResponseListener {
        /**
         * Called to notify that verify purchase response.
         *
         * @param result The result of verify.
         */
        void onVerifyResponse(@NonNull MobillResult result, @Nullable MobillPurchase purchase);
    }

    interface ProductDetailsResponseListener {
        /**
         * Called to notify that an update to products details.
         *
         * @param result The result of response.
         */
        void onProductDetailsResponse(@NonNull MobillResult result, @Nullable List<MobillProductDetails> productDetailsList);
    }

    interface ReserveFinishedListener {
        /**
         * Called to notify that a response reserve finished.
         *
         * @param result the result of response
         */
        void onReserveFinished(@NonNull MobillResult result, @Nullable MobillReservation reservation);
    }

    interface SubscriptionsStatusResponseListener {
        /**
         * Called to notify that an update to subscriptions statuses list.
         *
         * @param result The result of response.
         */
        void onSubscriptionsStatusResponse(@NonNull MobillResult result, @Nullable List<MobillSubscriptionStatus> subscriptionsStatuses);
    }
}
