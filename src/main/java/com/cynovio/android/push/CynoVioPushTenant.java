/*
 * An immutable push tenant is made through its Builder. The builder's constructor takes the
 * required id, and setUserId optionally adds a user id, which otherwise stays null.
 */
package com.cynovio.android.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The tenant of the push service: its id and the user id within it.
 */
public class CynoVioPushTenant {
    private final String id;
    private final String userId;

    /**
     * Copies the builder's current values, so later builder calls leave this tenant unchanged.
     */
    private CynoVioPushTenant(@NonNull Builder builder) {
        this.id = builder.id;
        this.userId = builder.userId;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }

    public static class Builder {
        private final String id;
        private String userId;

        public Builder(@NonNull String id) {
            this.id = id;
        }

        @NonNull
        public Builder setUserId(@Nullable String userId) {
            this.userId = userId;
            return this;
        }

        @NonNull
        public CynoVioPushTenant build() {
            // Each call makes a new tenant with the values set at that moment.
            return new CynoVioPushTenant(this);
        }
    }
}
