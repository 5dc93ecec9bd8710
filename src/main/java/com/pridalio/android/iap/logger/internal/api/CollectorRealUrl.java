/*
 * Supplies the fixed collector base address that CollectorUrl.newUrl hands out for building
 * logging endpoints.
 */
package com.pridalio.android.iap.logger.internal.api;

import androidx.annotation.NonNull;

class CollectorRealUrl extends CollectorUrl {

    @NonNull
    @Override
    String getApiBaseUrl() {
        return "https://api-logncrash.cloud.pridalio.com";
    }

}
