/*
 * Creates IapResult values. It does this through factory methods for exceptions and product
 * errors, and through shared static instances for fixed outcomes. newResult converts a
 * MobillResult or MobillException to an IapResult code by passing the store code through
 * nnceb_2.nncea. It then takes the message from IapResult.getResultMessages and keeps the
 * exception as the cause. The exception helpers copy the throwable's own message. All construction
 * goes through the two private create overloads.
 */
package com.cynovio.android.iap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.iap.mobill.MobillException;
import com.cynovio.android.iap.mobill.MobillResult;

import nnceb.nnceb_2;

public class IapResults {

    /**
     * Wraps the result in a MobillException so both overloads share one path, and so the returned
     * result carries an exception as its cause.
     */
    public static IapResult newResult(@NonNull MobillResult result) {
        return newResult(new MobillException(result));
    }

    public static IapResult newResult(@NonNull MobillException e) {
        // The message is the generic table text for the converted code, not text from the store
        // result.
        int iapCode = nnceb_2.nncea(e.getResult().getCode());
        return create(iapCode, IapResult.getResultMessages(iapCode), e);
    }

    public static IapResult newJsonParsingError(@NonNull Throwable e) {
        // A parsing failure is reported as DEVELOPER_ERROR, whereas the interrupt and algorithm
        // helpers below use ERROR.
        return create(IapResult.DEVELOPER_ERROR, e.getMessage(), e);
    }

    public static IapResult newInterruptedException(@NonNull Throwable e) {
        return create(IapResult.ERROR, e.getMessage(), e);
    }

    public static IapResult newNoSuchAlgorithmException(@NonNull Throwable e) {
        return create(IapResult.ERROR, e.getMessage(), e);
    }

    public static IapResult newDeveloperError(@NonNull String message) {
        return create(IapResult.DEVELOPER_ERROR, message);
    }

    public static IapResult newError(@NonNull String message) {
        return create(IapResult.ERROR, message);
    }

    /**
     * For productId "gem_100" the message is: Product("gem_100") is deactivated.
     */
    public static IapResult newProductNotActivated(@NonNull String productId) {
        return create(IapResult.PRODUCT_UNAVAILABLE, String.format("Product(\"%s\") is deactivated.", productId));
    }

    /**
     * These three product helpers all share PRODUCT_UNAVAILABLE, so only the message tells them
     * apart.
     */
    public static IapResult newProductNotRegistered(@NonNull String productId) {
        return create(IapResult.PRODUCT_UNAVAILABLE, "\"" + productId + "\" is the unregistered product ID.");
    }

    public static IapResult newProductTypeNotSupported(@NonNull String productType) {
        return create(IapResult.PRODUCT_UNAVAILABLE, String.format("Product type(\"%s\") is not supported.", productType));
    }

    public static IapResult newProductAlreadyOwned(@NonNull String message) {
        return create(IapResult.PRODUCT_ALREADY_OWNED, message);
    }


    /**
     * These are shared instances returned to every caller. IapResult's fields are final, so
     * sharing them does not let one caller change another's result.
     */
    public static final IapResult SUCCESS = create(IapResult.OK, "Success.");
    public static final IapResult FEATURE_NOT_SUPPORTED = create(IapResult.FEATURE_NOT_SUPPORTED, "Requested feature is not supported.");
    public static final IapResult SERVICE_DISCONNECTED = create(IapResult.SERVICE_DISCONNECTED, "Store service is not connected.");
    public static final IapResult SERVICE_UNAVAILABLE = create(IapResult.SERVICE_UNAVAILABLE, "Service is unavailable.");


    public static final IapResult USER_ID_NOT_REGISTERED = create(IapResult.USER_ID_NOT_REGISTERED, "User ID is not registered.");
    public static final IapResult PRODUCT_ALREADY_OWNED = create(IapResult.PRODUCT_ALREADY_OWNED, "Failure to purchase since product is already owned.");
    public static final IapResult PURCHASE_PENDING = create(IapResult.PURCHASE_PENDING, "Purchase is pending.");



    /**
     * Uses the DEVELOPER_ERROR code, so code-based checks treat an in-progress purchase as a
     * developer error; only the message tells them apart.
     */
    public static final IapResult PURCHASE_IN_PROGRESS = create(IapResult.DEVELOPER_ERROR, "Purchase in progress.");
    public static final IapResult PURCHASE_CANNOT_BE_PROCESSED = create(IapResult.ERROR, "Purchase cannot be processed.");

    /**
     * Every NULL_* result below carries DEVELOPER_ERROR and differs only in its message.
     */
    public static final IapResult NULL_STORE_CODE = create(IapResult.DEVELOPER_ERROR, "Store code cannot be null or empty.");
    public static final IapResult NULL_USER_ID = create(IapResult.DEVELOPER_ERROR, "User ID cannot be null or empty.");

    public static final IapResult NULL_PRODUCT_ID = create(IapResult.DEVELOPER_ERROR, "Product ID cannot be null or empty.");
    public static final IapResult NULL_PRODUCT_TYPE = create(IapResult.DEVELOPER_ERROR, "Product type cannot be null or empty.");
    public static final IapResult NULL_PRODUCT_TITLE = create(IapResult.DEVELOPER_ERROR, "Product title cannot be null or empty.");
    public static final IapResult NULL_PRODUCT_SEQUENCE = create(IapResult.DEVELOPER_ERROR, "Product sequence cannot be null or empty.");
    public static final IapResult NULL_PRICE_CURRENCY_CODE = create(IapResult.DEVELOPER_ERROR, "Price currency code cannot be null.");

    public static final IapResult NULL_PAYMENT_SEQUENCE = create(IapResult.DEVELOPER_ERROR, "Payment sequence cannot be null or empty.");
    public static final IapResult NULL_ORDER_ID = create(IapResult.DEVELOPER_ERROR, "Order ID cannot be null or empty.");
    public static final IapResult NULL_ACCESS_TOKEN = create(IapResult.DEVELOPER_ERROR, "Access token cannot be null or empty.");
    public static final IapResult NULL_UPDATE_PURCHASES = create(IapResult.DEVELOPER_ERROR, "Update purchases can't be null.");


    private static IapResult create(int code, @NonNull String message) {
        return new IapResult(code, message);
    }

    private static IapResult create(int code, @NonNull String message, @Nullable Throwable e) {
        return new IapResult(code, message, e);
    }
}
