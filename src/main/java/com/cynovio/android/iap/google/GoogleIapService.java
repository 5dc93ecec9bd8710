/*
 * Builds Google in-app purchase services. newService copies the app key, purchases-updated
 * listener and service zone from an IapConfiguration into a Builder, and the Builder's build
 * checks them before it returns a GoogleIapServiceImpl. The zone defaults to REAL, so only the key
 * and the listener must be set.
 */
package com.cynovio.android.iap.google;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.ServiceZone;
import com.cynovio.android.iap.IapConfiguration;
import com.cynovio.android.iap.IapService;
import com.cynovio.android.util.Validate;

public abstract class GoogleIapService implements IapService {
    /**
     * Package-private factory. The configuration's context goes to the Builder constructor and the
     * other values go through setters, so configuration values pass the same checks in build as
     * hand-set ones.
     */
    static GoogleIapService newService(@NonNull IapConfiguration configuration) {
        return new Builder(configuration.getContext())
                .setAppKey(configuration.getAppKey())
                .setPurchasesUpdatedListener(configuration.getPurchasesUpdatedListener())
                .setServiceZone(configuration.getServiceZone())
                .build();
    }

    public static class Builder {
        private final Context context;
        private String appKey;
        private PurchasesUpdatedListener purchasesUpdatedListener;
        private ServiceZone serviceZone;

        public Builder(Context context) {
            this.context = context;

            // Preset so that callers who never call setServiceZone get REAL. Passing null to
            // setServiceZone later is caught by the check in build.
            serviceZone = ServiceZone.REAL;
        }

        public GoogleIapService build() {
            // The checks run in order: app key (an empty string counts like null), then listener,
            // then zone.
            Validate.notNullOrEmpty(appKey, "App key cannot be null or empty.");
            Validate.notNull(purchasesUpdatedListener, "Purchases updated listener cannot be null.");
            Validate.notNull(serviceZone, "Service zone cannot be null.");
            return new GoogleIapServiceImpl(context, appKey, purchasesUpdatedListener, serviceZone);
        }

        public Builder setAppKey(@NonNull String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setPurchasesUpdatedListener(@NonNull PurchasesUpdatedListener listener) {
            purchasesUpdatedListener = listener;
            return this;
        }

        public Builder setServiceZone(@NonNull ServiceZone serviceZone) {
            this.serviceZone = serviceZone;
            return this;
        }
    }
}
