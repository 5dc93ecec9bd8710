/*
 * Immutable parameters for a purchase status change. The Builder collects a status string, an
 * access token and optional headers, and build checks the two required strings before
 * constructing. PurchaseStatus holds the status strings named in the setter's documentation.
 */
package com.cynovio.android.iap.mobill;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.util.Validate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class ChangeStatusParams {
    @NonNull
    private final String purchaseStatus;
    @NonNull
    private final String accessToken;
    /**
     * May be null. The map is stored as passed, not copied, so later changes by the caller to that
     * map show through getHeaders.
     */
    @Nullable
    private final Map<String, String> headers;

    /**
     * Package-private, so code in this package can construct instances without the Builder's
     * checks.
     */
    ChangeStatusParams(@NonNull String purchaseStatus, @NonNull String accessToken, @Nullable Map<String, String> headers) {
        this.purchaseStatus = purchaseStatus;
        this.accessToken = accessToken;
        this.headers = headers;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @NonNull
    public String getAccessToken() {
        return accessToken;
    }

    @Nullable
    public Map<String, String> getHeaders() {
        return headers;
    }

    @NonNull
    public String getPurchaseStatus() {
        return purchaseStatus;
    }

    public static class Builder {

        @Nullable
        private String purchaseStatus;
        @Nullable
        private String accessToken;
        @Nullable
        private Map<String, String> headers;

        private Builder() {
        }

        /**
         * Create a new change status parameters.
         *
         * @return a change status parameters instance
         */
        public ChangeStatusParams build() {
            // An empty status or token fails these checks just as null does. Headers are not
            // checked.
            Validate.notNullOrEmpty(purchaseStatus, "Purchase status cannot be null or empty.");
            Validate.notNullOrEmpty(accessToken, "Access token cannot be null or empty.");

            return new ChangeStatusParams(purchaseStatus, accessToken, headers);
        }

        /**
         * Sets the access token.
         *
         * @param accessToken the access token
         */
        public Builder setAccessToken(@NonNull String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        /**
         * Sets the headers.
         *
         * @param headers the headers
         */
        public Builder setHeaders(@Nullable Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Sets the purchase status, one of {@link PurchaseStatus#VERIFY_COMPLETED},
         * {@link PurchaseStatus#USER_CLOSE} or {@link PurchaseStatus#ITEM_FETCH_FAIL}.
         *
         * @param purchaseStatus The purchase status
         */
        public Builder setPurchaseStatus(@NonNull String purchaseStatus) {
            // The value is not compared against PurchaseStatus, so any non-empty string passes
            // build.
            this.purchaseStatus = purchaseStatus;
            return this;
        }
    }

    /**
     * SOURCE retention means the annotation itself is dropped at compile time. The String
     * constants stay usable as ordinary compile-time constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PurchaseStatus {
        String VERIFY_COMPLETED = "VERIFY_COMPLETED";
        String USER_CLOSE = "USER_CLOSE";
        String ITEM_FETCH_FAIL = "ITEM_FETCH_FAIL";
    }
}
