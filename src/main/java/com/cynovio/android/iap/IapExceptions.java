/*
 * Builds every IapException the package throws. Each helper first makes an IapResult through
 * IapResults and then passes it to newException(IapResult), so the exception message is the
 * result's code and message joined by a colon, with the result's cause. The public constants are
 * single instances created once when the class loads and are shared by every throw. Their stack
 * traces therefore show where the class was first loaded, not the throw site.
 */
package com.cynovio.android.iap;

import androidx.annotation.NonNull;

import com.cynovio.android.iap.mobill.MobillException;

public class IapExceptions {

    /**
     * Each constant is one shared instance, so the same object may be thrown from many call sites
     * and threads.
     */
    public static final IapException SERVICE_UNAVAILABLE = newException(IapResults.SERVICE_UNAVAILABLE);

    public static final IapException PRODUCT_ALREADY_OWNED = newException(IapResults.PRODUCT_ALREADY_OWNED);

    public static final IapException USER_ID_NOT_REGISTERED = newException(IapResults.USER_ID_NOT_REGISTERED);

    public static final IapException PURCHASE_PENDING = newException(IapResults.PURCHASE_PENDING);

    public static final IapException PURCHASE_IN_PROGRESS = newException(IapResults.PURCHASE_IN_PROGRESS);

    public static final IapException PURCHASE_CANNOT_BE_PROCESSED = newException(IapResults.PURCHASE_CANNOT_BE_PROCESSED);

    public static final IapException NULL_STORE_CODE = newException(IapResults.NULL_STORE_CODE);

    public static final IapException NULL_USER_ID = newException(IapResults.NULL_USER_ID);

    /**
     * Thrown by AbstractIapClient.newIapReservation when the reservation has no product id.
     */
    public static final IapException NULL_PRODUCT_ID = newException(IapResults.NULL_PRODUCT_ID);

    public static final IapException NULL_PRODUCT_TYPE = newException(IapResults.NULL_PRODUCT_TYPE);

    public static final IapException NULL_PRODUCT_TITLE = newException(IapResults.NULL_PRODUCT_TITLE);

    public static final IapException NULL_PRODUCT_SEQUENCE = newException(IapResults.NULL_PRODUCT_SEQUENCE);

    public static final IapException NULL_PRICE_CURRENCY_CODE = newException(IapResults.NULL_PRICE_CURRENCY_CODE);

    public static final IapException NULL_PAYMENT_SEQUENCE = newException(IapResults.NULL_PAYMENT_SEQUENCE);

    public static final IapException NULL_ORDER_ID = newException(IapResults.NULL_ORDER_ID);

    public static final IapException NULL_ACCESS_TOKEN = newException(IapResults.NULL_ACCESS_TOKEN);

    public static final IapException NULL_UPDATE_PURCHASES = newException(IapResults.NULL_UPDATE_PURCHASES);

    @NonNull
    public static IapException newDeveloperError(@NonNull String message) {
        // The message is handed to IapResults, which chooses the developer-error code; newError
        // below differs only in which IapResults builder it uses.
        return newException(IapResults.newDeveloperError(message));
    }

    @NonNull
    public static IapException newError(@NonNull String message) {
        return newException(IapResults.newError(message));
    }

    @NonNull
    public static IapException newException(@NonNull MobillException exception) {
        // Bridge used by every remote call in AbstractIapClient; how mobill codes map to Iap
        // results is decided by IapResults.newResult. Overload resolution picks this version only
        // when the argument's static type is MobillException.
        return newException(IapResults.newResult(exception));
    }

    @NonNull
    public static IapException newInterruptedException(@NonNull Throwable throwable) {
        // The throwable is passed to IapResults to build the result; the next two helpers follow
        // the same pattern for JSON and algorithm failures.
        return newException(IapResults.newInterruptedException(throwable));
    }

    @NonNull
    public static IapException newJsonParsingError(@NonNull Throwable throwable) {
        return newException(IapResults.newJsonParsingError(throwable));
    }

    @NonNull
    public static IapException newNoSuchAlgorithmException(@NonNull Throwable throwable) {
        return newException(IapResults.newNoSuchAlgorithmException(throwable));
    }

    @NonNull
    public static IapException newProductAlreadyOwned(@NonNull String productId) {
        return newException(IapResults.newProductAlreadyOwned(productId));
    }

    @NonNull
    public static IapException newProductNotActivated(@NonNull String productId) {
        return newException(IapResults.newProductNotActivated(productId));
    }

    @NonNull
    public static IapException newProductNotRegistered(@NonNull String productId) {
        // Used by queryCachedProduct when no cached product has the requested id.
        return newException(IapResults.newProductNotRegistered(productId));
    }

    @NonNull
    public static IapException newProductTypeNotSupported(@NonNull String productType) {
        return newException(IapResults.newProductTypeNotSupported(productType));
    }

    @NonNull
    public static IapException newException(@NonNull IapResult result) {
        // Single construction point that every constant and helper above goes through.
        return new IapException(result);
    }
}
