/*
 * Callback handed the collection of log data each time a message is created.
 */
package com.pridalio.android.iap.logger.internal.log;

import java.util.Collection;

interface LogReceiverListener {

    void onCreateMessage(Collection<LogData> logDataList);
}
