package com.pridalio.android.iap.logger;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milevo.common.INEResult;
import com.milevo.mobill.api.core.InAppConfigurationManager;
import com.milevo.mobill.api.google.service.IabResult;
import com.milevo.mobill.api.model.Payload;
import com.milevo.mobill.api.model.Payment;
import com.milevo.mobill.api.model.PurchaseLog;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is a helper for logging the in-app purchase service.
 * This class uses a {@link IapLogger} object to send the logs.
 */
@SuppressWarnings("unused")
public class IapServiceLogger {

    /**
     * Type and source for every overload except logError(String, String, int, String), which takes
     * its own.
     */
    private static String LOG_TYPE = "debug";
    private static String LOG_SOURCE = "iap-sdk";

    private IapServiceLogger() {
    }

    /**
     * Read again on every log call, so later configuration changes show in later logs. getServer()
     * and getMarket() are dereferenced, so both must be set before anything is logged.
     */
    private static Map<String, Object> getConfig() {
        Map<String, Object> config = new HashMap<>();
        config.put("appSeq", InAppConfigurationManager.getInstance().getAppId());
        config.put("serviceZone", InAppConfigurationManager.getInstance().getServer().name());
        config.put("store", InAppConfigurationManager.getInstance().getMarket().getMarketId());

        return config;
    }

    /**
     * A null or empty id is left out instead of being sent as an empty string. Price is always
     * sent, even when it is 0.
     */
    private static Map<String, Object> getExtras(@Nullable String productSeq, @Nullable String itemSeq, float price, @Nullable String paymentSeq) {
        Map<String, Object> extras = new HashMap<>();

        if (!TextUtils.isEmpty(productSeq)) {
            extras.put("productId", productSeq);
        }

        if (!TextUtils.isEmpty(itemSeq)) {
            extras.put("itemSeq", itemSeq);
        }

        extras.put("price", price);

        if (!TextUtils.isEmpty(paymentSeq)) {
            extras.put("paymentSeq", paymentSeq);
        }

        return extras;
    }

    private static Map<String, Object> getPayment(@Nullable Payment payment) {
        Map<String, Object> paymentMap = new HashMap<>();

        // add user id
        paymentMap.put("userId", InAppConfigurationManager.getInstance().getUserSession().getUserId());

        // add payment info
        if (payment != null) {
            // The market item id goes under "productId" and the item id under "itemSeq".
            paymentMap.putAll(getExtras(payment.getMarketItemId(), payment.getItemId(), payment.getPrice(), payment.getPaymentSeq()));
        }

        return paymentMap;
    }

    /**
     * Initializes the Logger.
     * Logs are not sent until this method has been called.
     *
     * @param context the context
     */
    public static void initialize(@NonNull Context context) {
        IapLogger.initialize(context);
    }

    /**
     * Logs the debug {@code payment} to the logging service.
     *
     * @param payment         the {@link Payment}
     * @param response        the {@link IabResult}
     * @param transactionInfo the transaction information
     */
    public static void logDebug(@Nullable Payment payment, @Nullable IabResult response, @NonNull String transactionInfo) {
        logDebug(transactionInfo, response, getPayment(payment));
    }

    /**
     * Logs the debug {@code payment} to the logging service.
     *
     * @param payment         the {@link Payment}
     * @param purchaseLog     the {@link PurchaseLog}
     * @param transactionInfo the transaction information
     */
    public static void logDebug(@Nullable Payment payment, @Nullable PurchaseLog purchaseLog, @NonNull String transactionInfo) {
        logDebug(transactionInfo, purchaseLog, getPayment(payment));
    }

    /**
     * Logs the debug {@code payment} to the logging service.
     *
     * @param payment         the {@link Payment}
     * @param transactionInfo the transaction information
     */
    public static void logDebug(@Nullable Payment payment, @NonNull String transactionInfo) {
        logDebug(transactionInfo, getPayment(payment));
    }

    /**
     * extras is the new map from getPayment, so keys are added to it in place. IabResult fields go
     * under detailCode and detailMessage.
     */
    private static void logDebug(@NonNull String transactionInfo, @Nullable IabResult response, @NonNull Map<String, Object> extras) {
        if (response != null) {
            extras.put("detailCode", response.getResponse());
            extras.put("detailMessage", response.getMessage());
        }

        logDebug(transactionInfo, extras);
    }

    /**
     * PurchaseLog and Payload both land under the same "purchaseData" key, as their toString()
     * text.
     */
    private static void logDebug(@NonNull String transactionInfo, @Nullable PurchaseLog purchaseLog, @NonNull Map<String, Object> extras) {
        if (purchaseLog != null) {
            extras.put("purchaseData", purchaseLog.toString());
        }

        logDebug(transactionInfo, extras);
    }

    /**
     * Config keys are added first and extras second, so an extras key overrides a config key with
     * the same name.
     */
    private static void logDebug(@NonNull String transactionInfo, @NonNull Map<String, Object> extras) {
        Map<String, Object> value = new HashMap<>(getConfig());
        value.putAll(extras);

        IapLogger.d(LOG_TYPE, LOG_SOURCE, transactionInfo, value);
    }

    /**
     * Logs the error {@code payment} to the logging service.
     *
     * @param payment         the {@link Payment}
     * @param error           the {@link INEResult}
     * @param transactionInfo the transaction information
     */
    public static void logError(@Nullable Payment payment, @Nullable INEResult error, @NonNull String transactionInfo) {
        logError(transactionInfo, error, getPayment(payment));
    }

    /**
     * Logs the error {@code payment} to the logging service.
     *
     * @param payment         the {@link Payment}
     * @param error           the {@link IabResult}
     * @param transactionInfo the transaction information
     */
    public static void logError(@Nullable Payment payment, @Nullable IabResult error, @NonNull String transactionInfo) {
        logError(transactionInfo, error, getPayment(payment));
    }

    /**
     * Logs the error {@code payment} to the logging service.
     *
     * @param payment         the {@link Payment}
     * @param purchaseData    the {@link Payload}
     * @param transactionInfo the transaction information
     */
    public static void logError(@Nullable Payment payment, @Nullable Payload purchaseData, @NonNull String transactionInfo) {
        logError(transactionInfo, purchaseData, getPayment(payment));
    }

    /**
     * Logs the error {@code payment} to the logging service.
     *
     * @param payment         the {@link Payment}
     * @param transactionInfo the transaction information
     */
    public static void logError(@Nullable Payment payment, @NonNull String transactionInfo) {
        logError(transactionInfo, getPayment(payment));
    }

    /**
     * Logs the error {@code payment} to the logging service.
     *
     * @param payment   the {@link Payment}
     * @param exception the {@link Throwable}
     */
    public static void logError(@Nullable Payment payment, @NonNull Throwable exception) {
        Map<String, Object> value = getPayment(payment);

        // The full stack trace becomes the log message, and the throwable's text is not added to
        // the extras.
        String transactionInfo = Log.getStackTraceString(exception);

        logError(transactionInfo, value);
    }

    /**
     * Logs the error to the logging service.
     *
     * @param transactionInfo the transaction information
     */
    public static void logError(@NonNull String transactionInfo) {
        // Sends only the config keys, with no userId and no payment data.
        Map<String, Object> value = new HashMap<>(getConfig());

        IapLogger.e(LOG_TYPE, LOG_SOURCE, transactionInfo, value);
    }

    /**
     * INEResult and IabResult errors share the errorCode and errorMessage keys, so a backend query
     * need not tell them apart.
     */
    private static void logError(@NonNull String transactionInfo, @Nullable INEResult error, @NonNull Map<String, Object> extras) {
        if (error != null) {
            extras.put("errorCode", error.getResultCode());
            extras.put("errorMessage", error.getResultString());
        }

        logError(transactionInfo, extras);
    }

    private static void logError(@NonNull String transactionInfo, @Nullable IabResult error, @NonNull Map<String, Object> extras) {
        if (error != null) {
            extras.put("errorCode", error.getResponse());
            extras.put("errorMessage", error.getMessage());
        }

        logError(transactionInfo, extras);
    }

    private static void logError(@NonNull String transactionInfo, @Nullable Payload purchaseData, @NonNull Map<String, Object> extras) {
        if (purchaseData != null) {
            extras.put("purchaseData", purchaseData.toString());
        }

        logError(transactionInfo, extras);
    }

    /**
     * Logs the error to the logging service.
     *
     * @param logType           the log type
     * @param logSource         the log source
     * @param errorCode         the error code
     * @param errorMessage      the error message, also sent as the log message
     */
    public static void logError(@NonNull String logType, @NonNull String logSource, int errorCode, @NonNull String errorMessage) {
        // errorCode and errorMessage are put here and again in the private overload below. The
        // values match, so the result is the same.
        Map<String, Object> value = new HashMap<>(getConfig());
        value.put("errorCode", errorCode);
        value.put("errorMessage", errorMessage);

        logError(logType, logSource, errorCode, errorMessage, value);
    }

    /**
     * Logs the error to the logging service.
     *
     * @param logType           the log type
     * @param logSource         the log source
     * @param errorCode         the error code
     * @param errorMessage      the error message, also sent as the log message
     * @param extras            the extras
     */
    private static void logError(@NonNull String logType, @NonNull String logSource, int errorCode, @NonNull String errorMessage, @Nullable Map<String, Object> extras) {
        // Config first, then the code and message, then extras. Extras win on any key clash.
        Map<String, Object> value = new HashMap<>(getConfig());
        value.put("errorCode", errorCode);
        value.put("errorMessage", errorMessage);
        if (extras != null) {
            value.putAll(extras);
        }

        IapLogger.e(logType, logSource, errorMessage, value);
    }

    private static void logError(@NonNull String transactionInfo, @NonNull Map<String, Object> extras) {
        Map<String, Object> value = new HashMap<>(getConfig());
        value.putAll(extras);

        IapLogger.e(LOG_TYPE, LOG_SOURCE, transactionInfo, value);
    }

    /**
     * Logs the information {@code payment} to the logging service.
     *
     * @param payment         the {@link Payment}
     * @param response        the {@link INEResult}
     * @param transactionInfo the transaction information
     */
    public static void logInfo(@Nullable Payment payment, @Nullable INEResult response, @NonNull String transactionInfo) {
        logInfo(transactionInfo, response, getPayment(payment));
    }

    /**
     * Logs the information {@code payment} to the logging service.
     *
     * @param payment         the {@link Payment}
     * @param response        the {@link IabResult}
     * @param transactionInfo the transaction information
     */
    public static void logInfo(@Nullable Payment payment, @Nullable IabResult response, @NonNull String transactionInfo) {
        logInfo(transactionInfo, response, getPayment(payment));
    }

    /**
     * Logs the information {@code payment} to the logging service.
     *
     * @param payment         the {@link Payment}
     * @param purchaseData    the {@link Payload}
     * @param transactionInfo the transaction information
     */
    public static void logInfo(@Nullable Payment payment, @Nullable Payload purchaseData, @NonNull String transactionInfo) {
        logInfo(transactionInfo, purchaseData, getPayment(payment));
    }

    /**
     * Logs the information {@code payment} to the logging service.
     *
     * @param payment         the {@link Payment}
     * @param purchaseLog     the {@link PurchaseLog}
     * @param transactionInfo the transaction information
     */
    public static void logInfo(@Nullable Payment payment, @Nullable PurchaseLog purchaseLog, @NonNull String transactionInfo) {
        logInfo(transactionInfo, purchaseLog, getPayment(payment));
    }

    /**
     * Logs the information {@code payment} to the logging service.
     *
     * @param payment         the {@link Payment}
     * @param transactionInfo the transaction information
     */
    public static void logInfo(@Nullable Payment payment, @NonNull String transactionInfo) {
        logInfo(transactionInfo, getPayment(payment));
    }

    /**
     * Info and debug logs put result fields under detailCode and detailMessage, while error logs
     * use errorCode and errorMessage.
     */
    private static void logInfo(@NonNull String transactionInfo, @Nullable INEResult response, @NonNull Map<String, Object> extras) {
        if (response != null) {
            extras.put("detailCode", response.getResultCode());
            extras.put("detailMessage", response.getResultString());
        }

        logInfo(transactionInfo, extras);
    }

    private static void logInfo(@NonNull String transactionInfo, @Nullable IabResult response, @NonNull Map<String, Object> extras) {
        if (response != null) {
            extras.put("detailCode", response.getResponse());
            extras.put("detailMessage", response.getMessage());
        }

        logInfo(transactionInfo, extras);
    }

    private static void logInfo(@NonNull String transactionInfo, @Nullable Payload purchaseData, @NonNull Map<String, Object> extras) {
        if (purchaseData != null) {
            extras.put("purchaseData", purchaseData.toString());
        }

        logInfo(transactionInfo, extras);
    }

    private static void logInfo(@NonNull String transactionInfo, @Nullable PurchaseLog purchaseLog, @NonNull Map<String, Object> extras) {
        if (purchaseLog != null) {
            extras.put("purchaseData", purchaseLog.toString());
        }

        logInfo(transactionInfo, extras);
    }

    /**
     * Unlike the other final steps, this one accepts null extras and then sends only the config
     * keys.
     */
    private static void logInfo(@NonNull String transactionInfo, @Nullable Map<String, Object> extras) {
        Map<String, Object> value = new HashMap<>(getConfig());

        if (extras != null) {
            value.putAll(extras);
        }

        IapLogger.i(LOG_TYPE, LOG_SOURCE, transactionInfo, value);
    }

}
