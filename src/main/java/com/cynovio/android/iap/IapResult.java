/*
 * Carries an operation's outcome as an int code, a message and an optional Throwable cause. The
 * constants fall into groups: general codes 0 to 12, negative codes for connection and feature
 * states, 101 to 106 for app and purchase states, 3xx for OneStore and 5xx for Galaxy, plus 9999
 * for undefined. Only OK counts as success. getResultMessages gives default text for a code
 * independently of any instance. toJsonObject backs the string forms.
 */
package com.cynovio.android.iap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of the operation.
 */
public class IapResult {

    /**
     * Success.
     */
    public static final int OK = 0;

    /**
     * User canceled.
     */
    public static final int USER_CANCELED = 1;

    /**
     * Service is unavailable.
     */
    public static final int SERVICE_UNAVAILABLE = 2;

    /**
     * API version is not supported.
     */
    public static final int BILLING_UNAVAILABLE = 3;

    /**
     * Requested product is not available for purchase.
     */
    public static final int PRODUCT_UNAVAILABLE = 4;

    /**
     * Developer error.
     */
    public static final int DEVELOPER_ERROR = 5;

    /**
     * Fatal error during the API action.
     */
    public static final int ERROR = 6;

    /**
     * Failure to purchase since item is already owned.
     */
    public static final int PRODUCT_ALREADY_OWNED = 7;

    /**
     * Failure to consume since item is not owned.
     */
    public static final int PRODUCT_NOT_OWNED = 8;

    /**
     * User ID is not registered.
     */
    public static final int USER_ID_NOT_REGISTERED = 9;

    /**
     * Purchase is pending.
     */
    public static final int PURCHASE_PENDING = 10;

    /**
     * A network error occurred during the operation.
     */
    public static final int NETWORK_ERROR = 12;

    /**
     * Undefined error.
     */
    public static final int UNDEFINED_ERROR = 9999;



    /**
     * Requested feature is not supported.
     */
    public static final int FEATURE_NOT_SUPPORTED = -2;

    /**
     * Store service is not connected.
     */
    public static final int SERVICE_DISCONNECTED = -1;

    /**
     * A timeout occurred during the operation.
     */
    public static final int SERVICE_TIMEOUT = -3;


    /**
     * App is not active.
     */
    public static final int INACTIVATED_APP = 101;

    /**
     * Purchase already consumed.
     */
    public static final int PURCHASE_ALREADY_CONSUMED = 104;

    /**
     * Purchase already refunded.
     */
    public static final int PURCHASE_ALREADY_REFUNDED = 105;

    /**
     * Purchase limit exceeded.
     */
    public static final int PURCHASE_LIMIT_EXCEEDED = 106;

    /**
     * Galaxy service is not logged in.
     */
    public static final int GALAXY_NOT_LOGGED_IN = 501;

    /**
     * Galaxy service is not updated or installed.
     */
    public static final int GALAXY_NOT_UPDATED = 502;

    /**
     * Galaxy purchase failed.
     */
    public static final int GALAXY_PURCHASE_FAILED = 504;

    /**
     * Galaxy service denied.
     */
    public static final int GALAXY_SERVICE_DENIED = 505;

    /**
     * OneStore service is not logged in.
     */
    public static final int ONESTORE_SERVICE_NOT_LOGGED_IN = 301;

    /**
     * OneStore service is not updated or installed.
     */
    public static final int ONESTORE_SERVICE_NOT_UPDATED_OR_INSTALLED = 302;

    /**
     * Abnormal purchase request.
     */
    public static final int ONESTORE_SECURITY_ERROR = 303;

    /**
     * Purchase request failed.
     */
    public static final int ONESTORE_PURCHASE_FAILED = 304;


    /**
     * Failure to verify purchase.
     */
    public static final int VERIFY_PURCHASE_FAILED = 103;

    /**
     * getResultMessages has no case for 102, so this code maps to "Unknown error.".
     */
    @Deprecated
    public static final int NETWORK_NOT_CONNECTED = 102;

    private final int code;
    /**
     * Set once from the constructor and never derived from the code, so it can differ from
     * getResultMessages(code).
     */
    private final String message;
    /**
     * Null unless the three-argument constructor was given one; IapResults sets it when wrapping
     * exceptions.
     */
    private final Throwable cause;

    /**
     * Keeps code OK but replaces the default "Success." text.
     */
    public static IapResult newSuccess(@NonNull String message) {
        return new IapResult(OK, message);
    }

    public static IapResult newSuccess() {
        return new IapResult(OK, "Success.");
    }

    /**
     * Delegates with a null cause.
     */
    public IapResult(int code, @NonNull String message) {
        this(code, message, null);
    }

    public IapResult(int code, @NonNull String message, @Nullable Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    @Nullable
    public Throwable getCause() {
        return cause;
    }

    /**
     * Get a result code.
     *
     * @return A result code.
     */
    public int getCode() {
        return code;
    }

    /**
     * Get a result message.
     *
     * @return A result message.
     */
    @NonNull
    public String getMessage() {
        return message;
    }

    /**
     * Any code other than OK counts as a failure, including PURCHASE_PENDING (10) and negative
     * status codes.
     */
    public boolean isFailure() {
        return !isSuccess();
    }

    /**
     * Plain equality with OK (0). There is no range check, so an unknown code such as 42 is simply
     * a failure.
     */
    public boolean isSuccess() {
        return code == OK;
    }

    /**
     * Static lookup that ignores any instance's message. Codes without a case fall to "Unknown
     * error.": these include PURCHASE_PENDING (10) and NETWORK_NOT_CONNECTED (102). For example,
     * getResultMessages(504) returns "Galaxy purchase failed.", and getResultMessages(11) returns
     * "Unknown error.".
     */
    public static String getResultMessages(int code) {
        // The default branch assigns the same text, so this starting value is always overwritten.
        String message = "Unknown error.";

        // Every case label is a compile-time constant declared above, so adding a new code needs
        // both a constant and a case here to get its own text.
        switch (code) {
            case IapResult.OK:
                message = "Success.";
                break;
            case IapResult.USER_CANCELED:
                message = "User canceled.";
                break;
            case IapResult.SERVICE_UNAVAILABLE:
                message = "Service is unavailable.";
                break;
            case IapResult.BILLING_UNAVAILABLE:
                message = "API version is not supported.";
                break;
            case IapResult.PRODUCT_UNAVAILABLE:
                message = "Requested product is unavailable.";
                break;
            case IapResult.DEVELOPER_ERROR:
                message = "Developer error.";
                break;
            case IapResult.ERROR:
                message = "Fatal error during the API action.";
                break;
            case IapResult.PRODUCT_ALREADY_OWNED:
                message = "Failure to purchase since product is already owned.";
                break;
            case IapResult.PRODUCT_NOT_OWNED:
                message = "Failure to consume since product is not owned.";
                break;
            case IapResult.USER_ID_NOT_REGISTERED:
                message = "User ID is not registered.";
                break;
            case IapResult.NETWORK_ERROR:
                message = "A network error occurred during the operation.";
                break;
            case IapResult.UNDEFINED_ERROR:
                message = "Undefined error.";
                break;
            case IapResult.FEATURE_NOT_SUPPORTED:
                message = "Requested feature is not supported.";
                break;
            case IapResult.SERVICE_DISCONNECTED:
                message = "Store service is not connected.";
                break;
            case IapResult.SERVICE_TIMEOUT:
                message = "Timeout communicating with service.";
                break;
            case IapResult.INACTIVATED_APP:
                message = "App is not active.";
                break;
            case IapResult.VERIFY_PURCHASE_FAILED:
                message = "Failure to verify purchase.";
                break;
            case IapResult.PURCHASE_ALREADY_CONSUMED:
                message = "Purchase already consumed.";
                break;
            case IapResult.PURCHASE_ALREADY_REFUNDED:
                message = "Purchase already refunded.";
                break;
            case IapResult.PURCHASE_LIMIT_EXCEEDED:
                message = "Purchase limit exceeded.";
                break;
            case IapResult.GALAXY_NOT_LOGGED_IN:
                message = "Galaxy service is not logged in.";
                break;
            case IapResult.GALAXY_NOT_UPDATED:
                message = "Galaxy service is not updated or installed.";
                break;
            case IapResult.GALAXY_PURCHASE_FAILED:
                message = "Galaxy purchase failed.";
                break;
            case IapResult.GALAXY_SERVICE_DENIED:
                message = "Galaxy service denied.";
                break;
            case IapResult.ONESTORE_SERVICE_NOT_LOGGED_IN:
                message = "OneStore service is not logged in.";
                break;
            case IapResult.ONESTORE_SERVICE_NOT_UPDATED_OR_INSTALLED:
                message = "OneStore service is not updated or installed.";
                break;
            case IapResult.ONESTORE_SECURITY_ERROR:
                message = "Abnormal purchase request.";
                break;
            case IapResult.ONESTORE_PURCHASE_FAILED:
                message = "Purchase request failed.";
                break;
            default:
                message = "Unknown error.";
                break;
        }

        return message;
    }

    /**
     * The int code is boxed and always present. putOpt leaves "cause" out when cause is null;
     * otherwise it stores the Throwable object as the value.
     */
    @NonNull
    public JSONObject toJsonObject() throws JSONException {
        return new JSONObject()
                .putOpt("code", code)
                .putOpt("message", message)
                .putOpt("cause", cause);
    }

    /**
     * On JSONException it prints the stack trace and falls through to return null.
     */
    @Nullable
    public String toJsonPrettyString() {
        try {
            return toJsonObject().toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Compact variant with the same null-on-failure behaviour as toJsonPrettyString.
     */
    @Nullable
    public String toJsonString() {
        try {
            return toJsonObject().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    @NonNull
    public String toString() {
        // Prefixes the pretty JSON, which is indented with 2 spaces and can be null.
        return "IapResult: " + toJsonPrettyString();
    }
}
