/*
 * Gathers the values for a payment reservation: product ID and type, price with its currency code,
 * user ID and country code, plus an optional developer payload, extras and headers. The Builder
 * has a private constructor, so code outside this class obtains it through newBuilder. Its
 * chainable setters fill nullable fields, and build runs six Validate checks on the required
 * values before calling the private constructor. Built objects have getters only and hold the
 * builder's values as given, with maps kept by reference.
 */
package com.cynovio.android.iap.mobill;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.util.Validate;

import java.util.Map;

/**
 * <p>
 * 결제 예약에 사용하는 파라미터 클래스입니다.
 *
 * <pre class="prettyprint">
 * ReservationParams params = ReservationParams.newBuilder()
 *     .setProductId("productId")
 *     .setProductType("productType")
 *     .setPrice(9900)
 *     .setPriceCurrencyCode("KRW")
 *     .setUserId("userId")
 *     .setCountryCode("KR")
 *     .setDeveloperPayload("developerPayload")
 *     .setExtras(extras)
 *     .setHeaders(headers)
 *     .build();
 * </pre>
 */
public class ReservationParams {

    @NonNull
    private final String productId;
    @NonNull
    private final String productType;
    /**
     * Boxed to match the builder field; getPrice unboxes it to a primitive float.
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
    private final String developerPayload;
    @Nullable
    private final Map<String, String> extras;
    @Nullable
    private final Map<String, String> headers;

    private ReservationParams(@NonNull String productId,
                              @NonNull String productType,
                              @NonNull Float price,
                              @NonNull String priceCurrencyCode,
                              @NonNull String userId,
                              @NonNull String countryCode,
                              @Nullable String developerPayload,
                              @Nullable Map<String, String> extras,
                              @Nullable Map<String, String> headers) {
        this.productId = productId;
        this.productType = productType;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
        this.userId = userId;
        this.countryCode = countryCode;
        this.developerPayload = developerPayload;
        this.extras = extras;
        this.headers = headers;
    }

    /**
     * {@link ReservationParams} 정보를 만드는 빌더를 반환합니다.
     *
     * @return {@link Builder} 인스턴스를 반환합니다.
     */
    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    @NonNull
    public String getCountryCode() {
        return countryCode;
    }

    @Nullable
    public String getDeveloperPayload() {
        return developerPayload;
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
     * A float holds every whole number only up to 16,777,216, so a price such as 9900 comes back
     * as 9900.0 exactly, while 16,777,217 would come back as 16,777,216.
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
    public String getProductType() {
        return productType;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    /**
     * {@link ReservationParams} 정보를 만드는 빌더 클래스입니다.
     */
    public static class Builder {

        @Nullable
        private String productId;
        @Nullable
        private String productType;
        /**
         * Null until setPrice is called, which lets build distinguish an unset price from a price
         * of zero.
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
        private String developerPayload;
        @Nullable
        private Map<String, String> extras;
        @Nullable
        private Map<String, String> headers;

        /**
         * Private, so outside code must start from ReservationParams.newBuilder; the outer class
         * can still call it.
         */
        private Builder() {
        }

        /**
         * The checks cover presence only: five strings go through notNullOrEmpty and price through
         * notNull, with no range check, so a price of 0 or -1 is kept as is. The developer
         * payload, extras and headers are not checked and may be null.
         */
        public ReservationParams build() {
            Validate.notNullOrEmpty(productId, "ProductId cannot be null or empty.");
            Validate.notNullOrEmpty(productType, "ProductType cannot be null or empty.");
            Validate.notNull(price, "Price cannot be null.");
            Validate.notNullOrEmpty(priceCurrencyCode, "Price currency code cannot be null or empty.");
            Validate.notNullOrEmpty(userId, "User ID cannot be null or empty.");
            Validate.notNullOrEmpty(countryCode, "Country code cannot be null or empty.");
            return new ReservationParams(productId,
                    productType,
                    price,
                    priceCurrencyCode,
                    userId,
                    countryCode,
                    developerPayload,
                    extras,
                    headers);
        }

        public Builder setCountryCode(@NonNull String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        /**
         * Optional; passing null clears a payload set earlier, since the field is simply
         * overwritten.
         */
        public Builder setDeveloperPayload(@Nullable String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        /**
         * Stored by reference, so changes to the caller's map after build appear through
         * getExtras.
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
         * Boxes the primitive, so once this is called the price counts as set; calling it again
         * replaces the earlier value.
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

        public Builder setProductType(@NonNull String productType) {
            this.productType = productType;
            return this;
        }

        public Builder setUserId(@NonNull String userId) {
            this.userId = userId;
            return this;
        }
    }
}
