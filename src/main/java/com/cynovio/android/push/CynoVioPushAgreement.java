package com.cynovio.android.push;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>This class defines the user's push agreement.</p>
 */
public class CynoVioPushAgreement {
    private final boolean allowNotifications;
    private final boolean allowAdvertisements;
    private final boolean allowNightAdvertisements;

    /**
     * <p>Generates a default {@code CynoVioPushAgreement} allowing notifications only.</p>
     *
     * @return agreement
     */
    @NonNull
    public static CynoVioPushAgreement defaultAgreement() {
        // Notifications allowed; advertisements and night advertisements false.
        return new CynoVioPushAgreement.Builder(true).build();
    }

    /**
     * <p>Returns a new {@code CynoVioPushAgreement.Builder}.</p>
     *
     * @param allowNotify allow push notification
     * @return builder
     */
    @NonNull
    public static Builder newBuilder(boolean allowNotify) {
        return new Builder(allowNotify);
    }

    public boolean allowAdvertisements() {
        return allowAdvertisements;
    }

    public boolean allowNightAdvertisements() {
        return allowNightAdvertisements;
    }

    public boolean allowNotifications() {
        return allowNotifications;
    }

    /**
     * Pretty-printed JSON with 2-space indent, e.g. {"allowNotifications": true, ...}.
     */
    @NonNull
    @Override
    public String toString() {
        try {
            return new JSONObject()
                    .put("allowNotifications", allowNotifications)
                    .put("allowAdvertisements", allowAdvertisements)
                    .put("allowNightAdvertisements", allowNightAdvertisements)
                    .toString(2);
        } catch (JSONException e) {
            // JSONException is checked in the signature; fall back to Object.toString if it
            // occurs.
            return super.toString();
        }
    }

    /**
     * Values are copied, so later builder changes do not affect a built agreement.
     */
    private CynoVioPushAgreement(@NonNull Builder builder) {
        this.allowNotifications = builder.allowNotifications;
        this.allowAdvertisements = builder.allowAdvertisements;
        this.allowNightAdvertisements = builder.allowNightAdvertisements;
    }

    /**
     * <p>This class defines a {@link CynoVioPushAgreement} creation helper.</p>
     * <pre class="prettyprint">
     * CynoVioPushAgreement agreement = new CynoVioPushAgreement.Builder(true)
     *         .setAllowAdvertisements(true)
     *         .setAllowNightAdvertisements(true)
     *         .build();
     * </pre>
     */
    public static class Builder {
        private boolean allowNotifications;
        private boolean allowAdvertisements;
        private boolean allowNightAdvertisements;

        /**
         * Only the notification flag is required; both advertisement flags start false.
         */
        public Builder(boolean allowNotifications) {
            this.allowNotifications = allowNotifications;
            allowAdvertisements = false;
            allowNightAdvertisements = false;
        }

        /**
         * Creates a {@link CynoVioPushAgreement} using the set values.
         *
         * @return agreement
         */
        @NonNull
        public CynoVioPushAgreement build() {
            // Each call yields an independent agreement; no combination of flags is rejected.
            return new CynoVioPushAgreement(this);
        }

        /**
         * Sets allowing advertisements push.
         *
         * @param allow allow advertisements
         * @return builder
         */
        @NonNull
        public Builder setAllowAdvertisements(boolean allow) {
            allowAdvertisements = allow;
            return this;
        }

        /**
         * Sets allowing night advertisements push.
         *
         * @param allow allow night advertisements
         * @return builder
         */
        @NonNull
        public Builder setAllowNightAdvertisements(boolean allow) {
            // Independent of setAllowAdvertisements; no check links the two flags.
            allowNightAdvertisements = allow;
            return this;
        }
    }
}
