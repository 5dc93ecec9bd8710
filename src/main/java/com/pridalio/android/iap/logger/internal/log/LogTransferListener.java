/*
 * Reports how sending one bulk log ended: a connection exception, an error response code and
 * message, or the per-thread results.
 */
package com.pridalio.android.iap.logger.internal.log;

import java.util.Collection;

interface LogTransferListener {

    void onConnectionError(BulkLog bulkLog, Exception e);

    void onResponseError(BulkLog bulkLog, int code, String message);

    void onSuccess(BulkLog bulkLog, Collection<LogTransfer.LogTransferThread.Result> results);
}
