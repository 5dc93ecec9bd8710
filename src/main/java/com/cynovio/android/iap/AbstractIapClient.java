/*
 * Adapts a MobillClient to the IapClient contract. Each blocking operation first checks that it is
 * off the UI thread, then delegates to the mobill client, turns mobill results into Iap types
 * through the factories, and rewraps any MobillException as an IapException, so callers only ever
 * see the Iap types. The identity getters forward to the mobill client, except the context and the
 * country code, which come from the application context. The product queries share one cache list,
 * which is also their lock: queryProducts replaces it on every successful fetch, and the cached
 * variants read it, fetching first when it is empty. Setup, dispose and the supported product
 * types are left to subclasses.
 */
package com.cynovio.android.iap;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.cynovio.android.ServiceZone;
import com.cynovio.android.function.Predicate;
import com.cynovio.android.iap.mobill.ChangeStatusParams;
import com.cynovio.android.iap.mobill.MobillClient;
import com.cynovio.android.iap.mobill.MobillException;
import com.cynovio.android.iap.mobill.MobillProductDetails;
import com.cynovio.android.iap.mobill.MobillPurchase;
import com.cynovio.android.iap.mobill.MobillReservation;
import com.cynovio.android.iap.mobill.MobillSubscriptionStatus;
import com.cynovio.android.iap.mobill.PurchaseEventParams;
import com.cynovio.android.iap.mobill.QueryActivatedPurchasesParams;
import com.cynovio.android.iap.mobill.QueryConsumablePurchasesParams;
import com.cynovio.android.iap.mobill.QueryProductDetailsParams;
import com.cynovio.android.iap.mobill.QuerySubscriptionsStatusParams;
import com.cynovio.android.iap.mobill.ReservationParams;
import com.cynovio.android.iap.mobill.ReservedVerificationParams;
import com.cynovio.android.iap.mobill.UnreservedVerificationParams;
import com.cynovio.android.iap.util.IapHelper;
import com.cynovio.android.util.TextUtil;
import com.cynovio.android.util.Validate;

import java.util.ArrayList;
import java.util.List;

/**
 * 결제 기능이 추상화된 클래스로 모빌 클라이언트를 관리하고, 내부에서 사용되는 정적 메서드를 포함한다.
 */
public abstract class AbstractIapClient implements IapClient {

    /**
     * Application context taken from the constructor argument, so the client never holds the
     * caller's Activity or Service context.
     */
    @NonNull
    private final Context context;

    /**
     * The only backend; every remote operation and the package name, service zone, store code and
     * app key getters delegate to it.
     */
    @NonNull
    private final MobillClient mobillClient;

    /**
     * {@link AbstractIapClient}의 생성자
     *
     * @param context      컨텍스트
     * @param mobillClient 모빌 결제 클라이언트
     */
    protected AbstractIapClient(@NonNull Context context, @NonNull MobillClient mobillClient) {
        this.context = context.getApplicationContext();
        this.mobillClient = mobillClient;
    }

    @NonNull
    @Override
    public Context getContext() {
        return context;
    }

    @NonNull
    @Override
    public String getPackageName() {
        return mobillClient.getPackageName();
    }

    @NonNull
    @Override
    public ServiceZone getServiceZone() {
        return mobillClient.getServiceZone();
    }

    @NonNull
    @Override
    public String getStoreCode() {
        return mobillClient.getStoreCode();
    }

    @NonNull
    @Override
    public String getCountryCode() {
        // Derived from the context through IapHelper rather than asked of the mobill client, so it
        // can differ from the client's store and zone settings.
        return IapHelper.getCountryCode(context);
    }

    @NonNull
    @Override
    public String getAppKey() {
        return mobillClient.getAppKey();
    }

    @WorkerThread
    @NonNull
    @Override
    public IapReservation reservePurchase(@NonNull ReservationParams params) throws IapException {
        // Checked before any remote work starts, matching the @WorkerThread contract; the same
        // guard opens every blocking method below.
        Validate.runningNotOnUiThread();

        MobillReservation reservation;
        try {
            reservation = mobillClient.reservePurchase(params);
        } catch (MobillException exception) {
            // The MobillException is converted so that only IapException leaves this class.
            throw IapExceptions.newException(exception);
        }
        // The product type is taken from the request params, because the reservation does not
        // supply it; newIapReservation then rejects a reservation that lacks a required field.
        return newIapReservation(reservation, params.getProductType());
    }

    @WorkerThread
    @NonNull
    @Override
    public IapPurchase verifyPurchase(@NonNull ReservedVerificationParams params) throws IapException {
        Validate.runningNotOnUiThread();

        try {
            // Reserved path: verification of a purchase made after reservePurchase.
            return IapPurchaseFactory.newPurchase(mobillClient.verifyReservedPurchase(params));
        } catch (MobillException exception) {
            throw IapExceptions.newException(exception);
        }
    }

    @WorkerThread
    @NonNull
    @Override
    public IapPurchase verifyPurchase(@NonNull UnreservedVerificationParams params) throws IapException {
        Validate.runningNotOnUiThread();

        try {
            // Unreserved path: verification without a prior reservation, sharing the same
            // conversion and error wrapping.
            return IapPurchaseFactory.newPurchase(mobillClient.verifyUnreservedPurchase(params));
        } catch (MobillException exception) {
            throw IapExceptions.newException(exception);
        }
    }

    @WorkerThread
    @NonNull
    @Override
    public List<IapPurchase> queryActivatedPurchases(@NonNull QueryActivatedPurchasesParams params) throws IapException {
        Validate.runningNotOnUiThread();

        List<IapPurchase> purchases = new ArrayList<>();
        List<MobillPurchase> mobillPurchases;

        try {
            mobillPurchases = mobillClient.queryActivatedPurchases(params);
            // Conversion runs inside the try, so a failing query returns no partial list; an empty
            // server list gives an empty result rather than an error.
            for (MobillPurchase mobillPurchase : mobillPurchases) {
                purchases.add(IapPurchaseFactory.newPurchase(mobillPurchase));
            }
        } catch (MobillException exception) {
            throw IapExceptions.newException(exception);
        }
        return purchases;
    }

    @WorkerThread
    @NonNull
    @Override
    public List<IapPurchase> queryConsumablePurchases(@NonNull QueryConsumablePurchasesParams params) throws IapException {
        Validate.runningNotOnUiThread();

        List<IapPurchase> purchases = new ArrayList<>();
        List<MobillPurchase> mobillPurchases;

        try {
            mobillPurchases = mobillClient.queryConsumablePurchases(params);
            for (MobillPurchase mobillPurchase : mobillPurchases) {
                purchases.add(IapPurchaseFactory.newPurchase(mobillPurchase));
            }
        } catch (MobillException exception) {
            throw IapExceptions.newException(exception);
        }
        return purchases;
    }

    @WorkerThread
    @NonNull
    @Override
    public List<IapSubscriptionStatus> querySubscriptionsStatus(@NonNull QuerySubscriptionsStatusParams params) throws IapException {
        Validate.runningNotOnUiThread();

        List<IapSubscriptionStatus> subscriptionStatuses = new ArrayList<>();
        List<MobillSubscriptionStatus> mobillSubscriptionStatuses;

        try {
            mobillSubscriptionStatuses = mobillClient.querySubscriptionsStatus(params);
            for (MobillSubscriptionStatus mobillSubscriptionStatus : mobillSubscriptionStatuses) {
                // Each status is converted one to one, keeping the server's order.
                subscriptionStatuses.add(IapSubscriptionStatusFactory.newSubscriptionStatus(mobillSubscriptionStatus));
            }
        } catch (MobillException exception) {
            throw IapExceptions.newException(exception);
        }
        return subscriptionStatuses;
    }

    @WorkerThread
    @Override
    public void changePurchaseStatus(@NonNull ChangeStatusParams changeStatusParams) throws IapException {
        Validate.runningNotOnUiThread();

        try {
            // Has no result; success is the absence of an exception.
            mobillClient.changePurchaseStatus(changeStatusParams);
        } catch (MobillException exception) {
            throw IapExceptions.newException(exception);
        }
    }

    @WorkerThread
    @Override
    public void logPurchaseEvent(@NonNull PurchaseEventParams params) throws IapException {
        Validate.runningNotOnUiThread();

        try {
            mobillClient.logPurchaseEvent(params);
        } catch (MobillException exception) {
            throw IapExceptions.newException(exception);
        }
    }

    @WorkerThread
    @NonNull
    @Override
    public List<IapProduct> queryProducts(@NonNull QueryProductDetailsParams params) throws IapException {
        Validate.runningNotOnUiThread();

        List<IapProduct> products = new ArrayList<>();
        List<MobillProductDetails> mobillProductDetails;

        // The lock is held across the remote call, so concurrent product queries run one at a time
        // and a reader never sees a half-replaced cache.
        synchronized (cachedProducts) {
            try {
                // 상품 정보들을 조회한다.
                mobillProductDetails = mobillClient.queryProductDetails(params);
                for (MobillProductDetails mobillProductDetail : mobillProductDetails) {
                    products.add(IapProductFactory.newProduct(mobillProductDetail));
                }

                // 새롭게 조회된 결과로 캐시를 갱신한다.
                cachedProducts.clear();
                // Reached only after the fetch and every conversion succeed; if the query throws,
                // the old cache stays. Example: the cache holds 3 products and the fetch returns
                // 2, so the cache then holds exactly those 2. An empty fetch empties the cache,
                // and the next cached query fetches again.
                cachedProducts.addAll(products);
            } catch (MobillException exception) {
                throw IapExceptions.newException(exception);
            }
        }
        // Returns the local list, not the cache, so a caller that changes it cannot change the
        // cache.
        return products;
    }

    @WorkerThread
    @NonNull
    @Override
    public List<IapProduct> queryProducts(@NonNull QueryProductDetailsParams params, @NonNull Predicate<IapProduct> predicate) throws IapException {
        Validate.runningNotOnUiThread();

        List<IapProduct> products = new ArrayList<>();
        // Always fetches fresh and refreshes the cache with the unfiltered result; the predicate
        // only narrows what is returned.
        for (IapProduct product : queryProducts(params)) {
            if (predicate.test(product)) {
                products.add(product);
            }
        }
        return products;
    }

    @WorkerThread
    @NonNull
    @Override
    public IapProduct queryCachedProduct(@NonNull QueryProductDetailsParams params, @NonNull String productId) throws IapException {
        Validate.runningNotOnUiThread();

        // Matches by exact productId equality over the cached list, fetching first if the cache is
        // empty.
        List<IapProduct> products = queryCachedProducts(params, new Predicate<IapProduct>() {
            @Override
            public boolean test(IapProduct product) {
                return productId.equals(product.getProductId());
            }
        });

        if (products.isEmpty()) {
            // An empty match list, from a cache or fresh fetch that lacks the id, becomes a
            // product-not-registered error carrying that id.
            throw IapExceptions.newProductNotRegistered(productId);
        }
        // If several products share the id, the first in cache order wins.
        return products.get(0);
    }

    @WorkerThread
    @NonNull
    @Override
    public List<IapProduct> queryCachedProducts(@NonNull QueryProductDetailsParams params) throws IapException {
        Validate.runningNotOnUiThread();

        synchronized (cachedProducts) {
            if (cachedProducts.isEmpty()) {
                // Re-entering queryProducts takes the same monitor again; Java monitors are
                // reentrant, so this does not deadlock.
                return queryProducts(params);
            }
            // A copy is returned so callers cannot change the shared cache.
            return new ArrayList<>(cachedProducts);
        }
    }

    @WorkerThread
    @NonNull
    @Override
    public List<IapProduct> queryCachedProducts(@NonNull QueryProductDetailsParams params, @NonNull Predicate<IapProduct> predicate) throws IapException {
        Validate.runningNotOnUiThread();

        List<IapProduct> products = new ArrayList<>();
        // The predicate runs on the returned copy, outside the lock, so a slow predicate does not
        // block other product queries.
        for (IapProduct product : queryCachedProducts(params)) {
            if (predicate.test(product)) {
                products.add(product);
            }
        }
        return products;
    }

    /**
     * Public and static so that code outside this instance can build a reservation from a mobill
     * result with the same checks.
     */
    @NonNull
    public static IapReservation newIapReservation(@NonNull MobillReservation reservation, @NonNull String productType) throws IapException {

        String productId = reservation.getProductId();
        String paymentSequence = reservation.getPaymentSequence();
        String userId = reservation.getUserId();
        String accessToken = reservation.getAccessToken();

        // Required fields are checked in a fixed order: product id, payment sequence, access
        // token, then user id. The first empty one decides the error; for example, when both the
        // product id and the user id are empty, NULL_PRODUCT_ID is thrown. The thrown objects are
        // the shared instances from IapExceptions.
        if (TextUtil.isEmpty(productId)) {
            throw IapExceptions.NULL_PRODUCT_ID;
        }
        if (TextUtil.isEmpty(paymentSequence)) {
            throw IapExceptions.NULL_PAYMENT_SEQUENCE;
        }
        if (TextUtil.isEmpty(accessToken)) {
            throw IapExceptions.NULL_ACCESS_TOKEN;
        }
        if (TextUtil.isEmpty(userId)) {
            throw IapExceptions.NULL_USER_ID;
        }

        // Reservation time and extras pass through unchecked.
        return IapReservation.newBuilder()
                .setProductType(productType)
                .setProductId(productId)
                .setPaymentSequence(paymentSequence)
                .setUserId(userId)
                .setAccessToken(accessToken)
                .setReservationTime(reservation.getReservationTime())
                .setExtras(reservation.getExtras())
                .build();
    }

    /**
     * Product cache and the monitor for every product query. It is initialised with the instance
     * even though it is declared last, and it is empty until the first successful fetch or after
     * an empty one.
     */
    @NonNull
    private final List<IapProduct> cachedProducts = new ArrayList<>();
}
