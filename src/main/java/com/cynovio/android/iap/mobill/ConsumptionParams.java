/*
 * Immutable parameters for consuming a purchase: a payment sequence, an access token and optional
 * headers. Instances come only from Builder.build, which rejects a null or empty sequence or
 * token.
 */
package com.cynovio.android.iap.mobill;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.util.Validate;

import java.util.Map;

public class ConsumptionParams {
    @NonNull
    private final String paymentSequence;
    @NonNull
    private final String accessToken;
    /**
     * May be null. The caller's map is kept by reference, not copied.
     */
    @Nullable
    private final Map<String, String> headers;

    /**
     * Private, so build is the only way in and its checks always apply.
     */
    private ConsumptionParams(@NonNull String paymentSequence, @NonNull String accessToken, @Nullable Map<String, String> headers) {
        this.paymentSequence = paymentSequence;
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
    public String getPaymentSequence() {
        return paymentSequence;
    }

    public static class Builder {
        @Nullable
        private String paymentSequence;
        @Nullable
        private String accessToken;
        @Nullable
        private Map<String, String> headers;

        private Builder() {
        }

        public ConsumptionParams build() {
            // An empty string is rejected just as null is. Headers are left unchecked.
            Validate.notNullOrEmpty(paymentSequence, "Payment sequence cannot be null or empty.");
            Validate.notNullOrEmpty(accessToken, "Access token cannot be null or empty.");

            return new ConsumptionParams(paymentSequence, accessToken, headers);
        }

        public Builder setAccessToken(@NonNull String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        /**
         * Null is accepted and stores no headers.
         */
        public Builder setHeaders(@Nullable Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setPaymentSequence(@NonNull String paymentSequence) {
            this.paymentSequence = paymentSequence;
            return this;
        }
    }
}
