package com.cynovio.android.iap.mobill;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.util.Validate;

import java.util.Map;

/**
 * 구매 이벤트 정보를 정의합니다.
 *
 */
public final class PurchaseEventParams {
    @NonNull
    private final String category;
    /**
     * The map is stored exactly as passed to the builder, not copied. Later changes to it show
     * through getHeaders() and through the request headers built from it.
     */
    @Nullable
    private final Map<String, String> headers;
    @NonNull
    private final String message;
    /**
     * Always set, because build() rejects a builder with no occurred time. A primitive long is
     * therefore enough here.
     */
    private final long occurredTime;
    @Nullable
    private final String payload;
    @NonNull
    private final String paymentSeq;
    @Nullable
    private final String receipt;
    @Nullable
    private final String status;
    @NonNull
    private final String stepCode;
    @NonNull
    private final String storeCode;

    /**
     * Returns a {@link Builder} object to create a new purchase event parameters.
     *
     * @return New purchase event parameters builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Private, so instances come only from Builder.build(), which checks the required fields
     * first.
     */
    private PurchaseEventParams(@NonNull String storeCode, @NonNull String category, @Nullable String status,
                                @NonNull String paymentSeq, @NonNull String stepCode, @NonNull String message,
                                @Nullable String payload, @Nullable String receipt, long occurredTime,
                                @Nullable Map<String, String> headers) {
        this.storeCode = storeCode;
        this.category = category;
        this.status = status;
        this.paymentSeq = paymentSeq;
        this.stepCode = stepCode;
        this.message = message;
        this.payload = payload;
        this.receipt = receipt;
        this.occurredTime = occurredTime;
        this.headers = headers;
    }

    /**
     * Returns the category of the event.
     *
     * @return category of the event.
     */
    @NonNull
    public String getCategory() {
        return category;
    }

    /**
     * Returns the headers of HTTP Request.
     *
     * @return Headers of the HTTP Request.
     */
    @Nullable
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Returns the message explaining the event.
     *
     * @return message explaining the event.
     */
    @NonNull
    public String getMessage() {
        return message;
    }

    /**
     * Returns the unix timestamp (millisecond) at which the event occurred.
     *
     * @return Unix timestamp (milliseconds) of the event's occurrence.
     */
    public long getOccurredTime() {
        return occurredTime;
    }

    /**
     * Returns the payload relevant to the event.
     *
     * @return Payload about the event or {@code null}.
     */
    @Nullable
    public String getPayload() {
        return payload;
    }

    /**
     * Returns {@code paymentSeq}.
     *
     * @return {@code paymentSeq}.
     */
    @NonNull
    public String getPaymentSeq() {
        return paymentSeq;
    }

    /**
     * Returns the payload that is the receipt from the store.
     *
     * @return Payload that is the receipt from the store or {@code null}.
     */
    @Nullable
    public String getReceipt() {
        return receipt;
    }

    /**
     * Returns the status relevant to the event.
     *
     * @return Status about the event or {@code null}.
     */
    @Nullable
    public String getStatus() {
        return status;
    }

    /**
     * Returns the step code of the purchase flow.
     *
     * @return Step code of the purchase flow.
     */
    @NonNull
    public String getStepCode() {
        return stepCode;
    }

    /**
     * Returns the store code of the event.
     *
     * @return Store code of the event.
     */
    @NonNull
    public String getStoreCode() {
        return storeCode;
    }

    /**
     * 구매 이벤트 정보를 생성하는 빌더입니다.
     *
     */
    public static class Builder {
        /**
         * All builder fields start as null. Required ones are checked only in build(), so setters
         * can be called in any order.
         */
        @Nullable
        private String category;
        @Nullable
        private Map<String, String> headers;
        @Nullable
        private String message;
        /**
         * Boxed Long so that build() can tell "never set" apart from a time of 0.
         */
        @Nullable
        private Long occurredTime;
        @Nullable
        private String payload;
        @Nullable
        private String paymentSeq;
        @Nullable
        private String receipt;
        @Nullable
        private String status;
        @Nullable
        private String stepCode;
        @Nullable
        private String storeCode;

        /**
         * Creates a new purchase event parameters object with the information provided.
         *
         * @return New purchase event parameters.
         */
        public PurchaseEventParams build() {
            // Store code, category, payment sequence, step code and message must be non-empty, and
            // the occurred time must be set. Status, payload, receipt and headers are optional.
            // When several are missing, the check order decides which message is reported.
            Validate.notNullOrEmpty(storeCode, "Store code cannot be null.");
            Validate.notNullOrEmpty(category, "Category cannot be null.");
            Validate.notNullOrEmpty(paymentSeq, "Payment sequence cannot be null.");
            Validate.notNullOrEmpty(stepCode, "Step code cannot be null.");
            Validate.notNullOrEmpty(message, "Message cannot be null.");
            Validate.notNull(occurredTime, "Occurred time cannot be null");
            // The builder is not reset after build(). Reusing it gives new params that share the
            // same headers map.
            return new PurchaseEventParams(storeCode, category, status, paymentSeq, stepCode, message, payload, receipt,
                    occurredTime, headers);
        }

        /**
         * Sets the category of the event.
         *
         * @param category Category of the event.
         * @return Reference to this object.
         */
        public Builder setCategory(@NonNull String category) {
            this.category = category;
            return this;
        }

        /**
         * Sets the headers of HTTP Request.
         *
         * @param headers Headers of the HTTP Request.
         * @return Reference to this object.
         */
        public Builder setHeaders(@NonNull Map<String, String> headers) {
            // Only the reference is kept. The caller should not change the map after building if
            // the request headers must stay fixed.
            this.headers = headers;
            return this;
        }

        /**
         * Sets the message explaining the event.
         *
         * @param message Message explaining the event.
         * @return Reference to this object.
         */
        public Builder setMessage(@NonNull String message) {
            this.message = message;
            return this;
        }

        /**
         * Sets the unix timestamp(millisecond) at which the event occurred.
         *
         * @param occurredTime Unix timestamp(milliseconds) of the event's occurrence.
         * @return Reference to this object.
         */
        public Builder setOccurredTime(long occurredTime) {
            // Autoboxed here. Any value, including 0 or a negative number, passes the null check
            // in build().
            this.occurredTime = occurredTime;
            return this;
        }

        /**
         * Sets the payload relevant to the event.
         *
         * @param payload Payload about the event.
         * @return Reference to this object.
         */
        public Builder setPayload(@Nullable String payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Sets the {@code paymentSeq} to track the purchase.
         *
         * @param paymentSeq {@code paymentSeq} to track the purchase.
         * @return Reference to this object.
         */
        public Builder setPaymentSeq(@NonNull String paymentSeq) {
            this.paymentSeq = paymentSeq;
            return this;
        }

        /**
         * Sets the payload that is the receipt from the store.
         *
         * @param receipt Payload that is the receipt from the store.
         * @return Reference to this object.
         */
        public Builder setReceipt(@Nullable String receipt) {
            this.receipt = receipt;
            return this;
        }

        /**
         * Sets the status of relevant to the event.
         *
         * @param status Status of relevant to the event.
         * @return Reference to this object.
         */
        public Builder setStatus(@Nullable String status) {
            this.status = status;
            return this;
        }

        /**
         * Sets the step code of the purchase flow.
         *
         * @param stepCode Step code of the purchase flow.
         * @return Reference to this object.
         */
        public Builder setStepCode(@NonNull String stepCode) {
            this.stepCode = stepCode;
            return this;
        }

        /**
         * Sets the store code of the event.
         *
         * @param storeCode Store code of the event.
         * @return Reference to this object.
         */
        public Builder setStoreCode(@NonNull String storeCode) {
            this.storeCode = storeCode;
            return this;
        }
    }
}
