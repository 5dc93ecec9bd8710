/*
 * Holds one purchase reservation: product type and ID, payment sequence, user ID, reservation
 * time, access token and optional extras. Instances are made only through the nested Builder,
 * whose build() checks the five string fields with Validate.notNullOrEmpty before calling the
 * private constructor. toJsonObject builds the JSON form, and toJsonString, toJsonPrettyString and
 * toString all go through it.
 */
package com.cynovio.android.iap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.util.Validate;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IapReservation {
    @NonNull
    private final String productType;
    @NonNull
    private final String productId;
    @NonNull
    private final String paymentSeq;
    @NonNull
    private final String userId;
    private final long reservationTime;
    @NonNull
    private final String accessToken;
    /**
     * Null when no extras were given. It is not final, and getExtras hands out this map itself
     * rather than a further copy.
     */
    @Nullable
    private Map<String, Object> extras;

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Only reachable from Builder.build(), so the string arguments have already passed the
     * null-or-empty checks there.
     */
    private IapReservation(@NonNull String productType, @NonNull String productId, @NonNull String paymentSeq, @NonNull String userId, long reservationTime, @NonNull String accessToken, @Nullable Map<String, Object> extras) {
        this.productType = productType;
        this.productId = productId;
        this.paymentSeq = paymentSeq;
        this.userId = userId;
        this.reservationTime = reservationTime;
        this.accessToken = accessToken;
        // The copy is shallow, so later puts or removes on the caller's map do not reach this
        // reservation. With null extras the field stays null.
        if (extras != null) {
            this.extras = new HashMap<>(extras);
        }
    }

    @NonNull
    public String getAccessToken() {
        return accessToken;
    }

    @Nullable
    public Map<String, Object> getExtras() {
        return extras;
    }


    @NonNull
    public String getPaymentSeq() {
        return paymentSeq;
    }

    @NonNull
    public String getProductId() {
        return productId;
    }

    @NonNull
    public String getProductType() {
        return productType;
    }

    public long getReservationTime() {
        return reservationTime;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    @NonNull
    public JSONObject toJsonObject() throws JSONException {
        // putOpt skips null values, so "extras" is absent when none were given; when given, it is
        // written as a nested object. reservationTime is not written.
        return new JSONObject()
                .putOpt("productType", productType)
                .putOpt("productId", productId)
                .putOpt("paymentSeq", paymentSeq)
                .putOpt("userId", userId)
                .putOpt("accessToken", accessToken)
                .putOpt("extras", extras != null ? new JSONObject(extras) : null);
    }

    /**
     * Indents by 2 spaces. It returns null when JSON building throws, so toString would then print
     * "IapReservation: null".
     */
    @Nullable
    public String toJsonPrettyString() {
        try {
            return toJsonObject().toString(2);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Compact single-line form of toJsonObject; null on JSONException.
     */
    @Nullable
    public String toJsonString() {
        try {
            return toJsonObject().toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    @NonNull
    public String toString() {
        return "IapReservation: " + toJsonPrettyString();
    }

    public static class Builder {
        @Nullable
        private String productType;
        @Nullable
        private String productId;
        @Nullable
        private String paymentSeq;
        @Nullable
        private String userId;
        @Nullable
        private String accessToken;
        /**
         * Unlike the other fields it is a primitive, so it is 0 when setReservationTime is never
         * called; build() does not check it.
         */
        long reservationTime;
        @Nullable
        private Map<String, Object> extras;

        private Builder() {
        }

        /**
         * The checks run in field order: product type, product ID, payment sequence, user ID,
         * access token. reservationTime and extras are not checked. Each call creates a new
         * reservation, so one builder can produce several.
         */
        public IapReservation build() {
            Validate.notNullOrEmpty(productType, "Product type cannot be null or empty.");
            Validate.notNullOrEmpty(productId, "Product ID cannot be null or empty.");
            Validate.notNullOrEmpty(paymentSeq, "Payment sequence cannot be null or empty.");
            Validate.notNullOrEmpty(userId, "User ID cannot be null or empty.");
            Validate.notNullOrEmpty(accessToken, "Access token cannot be null or empty.");
            return new IapReservation(productType, productId, paymentSeq, userId, reservationTime, accessToken, extras);
        }

        public Builder setAccessToken(@NonNull String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        /**
         * Only the reference is stored. The constructor makes the copy, so changes to the map made
         * before build() are still included.
         */
        public Builder setExtras(@Nullable Map<String, Object> extras) {
            this.extras = extras;
            return this;
        }

        public Builder setPaymentSequence(@NonNull String paymentSeq) {
            this.paymentSeq = paymentSeq;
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

        public Builder setReservationTime(long reservationTime) {
            this.reservationTime = reservationTime;
            return this;
        }

        public Builder setUserId(@NonNull String userId) {
            this.userId = userId;
            return this;
        }
    }
}
