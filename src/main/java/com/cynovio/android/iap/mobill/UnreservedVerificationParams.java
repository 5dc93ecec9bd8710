/*
 * Holds the inputs for verifying a payment made without a reservation. Product ID, purchase data,
 * price, currency code, user ID and country code are required, while the purchase signature,
 * extras and headers are optional. Values flow from the Builder's chainable setters into nullable
 * builder fields, and build runs six Validate checks on the required values before calling the
 * private constructor. Built objects have getters only and keep strings and map references as the
 * builder held them. Unlike ReservationParams, it carries purchase data and a signature and has no
 * product type or developer payload.
 */
package com.cynovio.android.iap.mobill;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.util.Validate;

import java.util.Map;

/**
 * <p>
 * 예약되지 않은 결제의 검증에 사용하는 파라미터 클래스입니다.
 *
 * <pre class="prettyprint">
 * UnreservedVerificationParams params = UnreservedVerificationParams.newBuilder()
 *     .setProductId("productId")
 *     .setPurchaseData("purchaseData")
 *     .setPurchaseSignature("purchaseSignature")
 *     .setPrice(9900)
 *     .setPriceCurrencyCode("KRW")
 *     .setUserId("userId")
 *     .setCountryCode("KR")
 *     .setExtras(extras)
 *     .setHeaders(headers)
 *     .build();
 * </pre>
 */
public class UnreservedVerificationParams {

    @NonNull
    private final String productId;
    @NonNull
    private final String purchaseData;
    @Nullable
    private final String purchaseSignature;
    /**
     * Boxed to mirror the builder's nullable price; getPrice unboxes it, so callers read a
     * primitive float.
     */
    @NonNull
    private final Float price;
    @NonNull
    private final String priceCurrencyCode;
    @NonNull
    private final String userId;
    @NonNull
    private final String countryCode;
    @Nullable
    private final Map<String, String> extras;
    @Nullable
    private final Map<String, String> headers;

    private UnreservedVerificationParams(@NonNull String productId,
                                         @NonNull String purchaseData,
                                         @Nullable String purchaseSignature,
                                         @NonNull Float price,
                                         @NonNull String priceCurrencyCode,
                                         @NonNull String userId,
                                         @NonNull String countryCode,
                                         @Nullable Map<String, String> extras,
                                         @Nullable Map<String, String> headers) {
        this.productId = productId;
        this.purchaseData = purchaseData;
        this.purchaseSignature = purchaseSignature;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
        this.userId = userId;
        this.countryCode = countryCode;
        this.extras = extras;
        this.headers = headers;
    }

    /**
     * {@link UnreservedVerificationParams} 정보를 만드는 빌더를 반환합니다.
     *
     * @return {@link Builder} 인스턴스를 반환합니다.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    @NonNull
    public String getCountryCode() {
        return countryCode;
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
     * Whole-number prices convert exactly only up to 16,777,216 in a float; for example,
     * setPrice(9900) gives 9900.0 here.
     */
    public float getPrice() {
        return price;
    }

    @NonNull
    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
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

    @NonNull
    public String getUserId() {
        return userId;
    }

    /**
     * {@link UnreservedVerificationParams} 정보를 만드는 빌더 클래스입니다.
     */
    public static class Builder {
        @Nullable
        private String productId;
        @Nullable
        private String purchaseData;
        @Nullable
        private String purchaseSignature;
        /**
         * Stays null until setPrice runs, so build can tell a missing price from a price of 0.
         */
        @Nullable
        private Float price;
        @Nullable
        private String priceCurrencyCode;
        @Nullable
        private String userId;
        @Nullable
        private String countryCode;
        @Nullable
        private Map<String, String> extras;
        @Nullable
        private Map<String, String> headers;

        /**
         * Only presence is tested: five strings go through notNullOrEmpty and price through
         * notNull. No range check applies, so a price of 0 or -500 is kept, and the purchase
         * signature, extras and headers pass to the constructor unchecked.
         */
        public UnreservedVerificationParams build() {
            Validate.notNullOrEmpty(productId, "Product ID cannot be null.");
            Validate.notNullOrEmpty(purchaseData, "Purchase data cannot be null.");
            Validate.notNull(price, "Price cannot be null.");
            Validate.notNullOrEmpty(priceCurrencyCode, "Price currency code cannot be null or empty.");
            Validate.notNullOrEmpty(userId, "User ID cannot be null or empty.");
            Validate.notNullOrEmpty(countryCode, "Country code cannot be null or empty.");
            // Argument order must match the constructor's parameter list. purchaseData and
            // purchaseSignature are both Strings, so swapping them would compile yet store each
            // value in the other field.
            return new UnreservedVerificationParams(productId,
                    purchaseData,
                    purchaseSignature,
                    price,
                    priceCurrencyCode,
                    userId,
                    countryCode,
                    extras,
                    headers);
        }

        public Builder setCountryCode(@NonNull String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        /**
         * Kept by reference, so the caller's later edits to the map appear through getExtras after
         * build.
         */
        public Builder setExtras(@Nullable Map<String, String> extras) {
            this.extras = extras;
            return this;
        }

        public Builder setHeaders(@Nullable Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * The float argument is boxed on assignment; a later call replaces the earlier price.
         */
        public Builder setPrice(float price) {
            this.price = price;
            return this;
        }

        public Builder setPriceCurrencyCode(@NonNull String priceCurrencyCode) {
            this.priceCurrencyCode = priceCurrencyCode;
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
         * Optional; null is accepted and stored, and getPurchaseSignature then returns null.
         */
        public Builder setPurchaseSignature(@Nullable String purchaseSignature) {
            this.purchaseSignature = purchaseSignature;
            return this;
        }

        public Builder setUserId(@NonNull String userId) {
            this.userId = userId;
            return this;
        }
    }
}
