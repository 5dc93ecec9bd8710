/*
 * Creates the OneStore in-app purchase service. newService copies the app key, purchases-updated
 * listener and service zone from an IapConfiguration into a Builder and calls build. build checks
 * those values and returns an OneStoreIapServiceImpl. The service zone starts as ServiceZone.REAL,
 * so callers only need to set it to use another zone.
 */
package com.cynovio.android.iap.onestore;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.ServiceZone;
import com.cynovio.android.iap.IapConfiguration;
import com.cynovio.android.iap.IapService;
import com.cynovio.android.util.Validate;

public abstract class OneStoreIapService implements IapService {
    /**
     * Copies the values from the configuration without checking them here, so a missing app key or
     * listener is only caught by the Validate calls in build.
     */
    static OneStoreIapService newService(@NonNull IapConfiguration configuration) {
        return new OneStoreIapService.Builder(configuration.getContext())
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
            // This default applies when setServiceZone is never called; passing null to
            // setServiceZone replaces it and is caught by the check in build.
            serviceZone = ServiceZone.REAL;
        }

        public OneStoreIapService build() {
            // Every required value is checked before the implementation is constructed, so no
            // service is created from a half-filled builder.
            Validate.notNullOrEmpty(appKey, "App key cannot be null or empty.");
            Validate.notNull(purchasesUpdatedListener, "Purchases updated listener cannot be null.");
            Validate.notNull(serviceZone, "Service zone cannot be null.");

            // The context is passed on exactly as given to the Builder constructor.
            return new OneStoreIapServiceImpl(context, appKey, purchasesUpdatedListener, serviceZone);
        }

        public Builder setAppKey(@NonNull String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setPurchasesUpdatedListener(@NonNull PurchasesUpdatedListener purchasesUpdatedListener) {
            this.purchasesUpdatedListener = purchasesUpdatedListener;
            return this;
        }

        public Builder setServiceZone(@NonNull ServiceZone serviceZone) {
            this.serviceZone = serviceZone;
            return this;
        }
    }
}
