/*
 * Holds the format version string that LogObject writes under the logVersion key of every record.
 */
package com.pridalio.android.iap.logger;

import androidx.annotation.VisibleForTesting;

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class LogVersion {

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public static final String VERSION = "v2";

}
