/*
 * Carries the values for verifying a reserved payment: product ID, payment sequence and purchase
 * data, which are required, plus an optional purchase signature, extras and headers. The Builder,
 * obtained from newBuilder, stores whatever its setters receive. build runs
 * Validate.notNullOrEmpty on the three required strings and only then calls the private
 * constructor. Instances have getters only and keep the builder's values and map references as
 * given.
 */
package com.cynovio.android.iap.mobill;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.util.Validate;

import java.util.Map;

/**
 * <p>
 * 예약된 결제의 검증에 사용하는 파라미터 클래스입니다.
 *
 * <pre class="prettyprint">
 * ReservedVerificationParams params = ReservedVerificationParams.newBuilder()
 *     .setProductId("productId")
 *     .setPaymentSequence("paymentSequence")
 *     .setPurchaseData("purchaseData")
 *     .setPurchaseSignature("purchaseSignature")
 *     .setExtras(extras)
 *     .setHeaders(headers)
 *     .build();
 * </pre>
 */
public class ReservedVerificationParams {

    @NonNull
    private final String productId;
    @NonNull
    private final String paymentSequence;
    @NonNull
    private final String purchaseData;
    /**
     * Not validated, so it may be null or empty; build checks only the three fields above.
     */
    @Nullable
    private final String purchaseSignature;
    @Nullable
    private final Map<String, String> extras;
    @Nullable
    private final Map<String, String> headers;

    private ReservedVerificationParams(@NonNull String productId,
                                       @NonNull String paymentSequence,
                                       @NonNull String purchaseData,
                                       @Nullable String purchaseSignature,
                                       @Nullable Map<String, String> extras,
                                       @Nullable Map<String, String> headers) {
        this.productId = productId;
        this.paymentSequence = paymentSequence;
        this.purchaseData = purchaseData;
        this.purchaseSignature = purchaseSignature;
        this.extras = extras;
        this.headers = headers;
    }

    /**
     * {@link ReservedVerificationParams} 정보를 만드는 빌더를 반환합니다.
     *
     * @return {@link Builder} 인스턴스를 반환합니다.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    @Nullable
    public Map<String, String> getExtras() {
        return extras;
    }

    @Nullable
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Returns the sequence set on the builder, which build passed to Validate.notNullOrEmpty
     * before the object was created.
     */
    @Nullable
    public String getPaymentSequence() {
        return paymentSequence;
    }

    @NonNull
    public String getProductId() {
        return productId;
    }

    @NonNull
    public String getPurchaseData() {
        return purchaseData;
    }

    @Nullable
    public String getPurchaseSignature() {
        return purchaseSignature;
    }

    /**
     * {@link ReservedVerificationParams} 정보를 만드는 빌더 클래스입니다.
     */
    public static class Builder {
        @Nullable
        private String productId;
        @Nullable
        private String paymentSequence;
        @Nullable
        private String purchaseData;
        @Nullable
        private String purchaseSignature;
        @Nullable
        private Map<String, String> extras;
        @Nullable
        private Map<String, String> headers;

        /**
         * Checks run in the order product ID, payment sequence, purchase data. The signature,
         * extras and headers skip validation and pass straight to the constructor, null or not.
         */
        public ReservedVerificationParams build() {
            Validate.notNullOrEmpty(productId, "Product ID cannot be null.");
            Validate.notNullOrEmpty(paymentSequence, "Payment sequence cannot be null.");
            Validate.notNullOrEmpty(purchaseData, "Purchase data cannot be null.");
            return new ReservedVerificationParams(productId, paymentSequence, purchaseData, purchaseSignature, extras, headers);
        }

        public Builder setExtras(@Nullable Map<String, String> extras) {
            this.extras = extras;
            return this;
        }

        public Builder setHeaders(@Nullable Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Each setter overwrites its field, so the last call before build wins; for example,
         * setPaymentSequence("a") then setPaymentSequence("b") builds with "b".
         */
        public Builder setPaymentSequence(@NonNull String paymentSequence) {
            this.paymentSequence = paymentSequence;
            return this;
        }

        public Builder setProductId(@NonNull String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setPurchaseData(@NonNull String purchaseData) {
            this.purchaseData = purchaseData;
            return this;
        }

        /**
         * Passing null here leaves the signature unset, which build accepts.
         */
        public Builder setPurchaseSignature(@Nullable String purchaseSignature) {
            this.purchaseSignature = purchaseSignature;
            return this;
        }
    }
}
