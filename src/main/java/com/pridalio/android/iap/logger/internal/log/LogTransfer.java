/*
 * Runs a worker thread that takes BulkLog batches from a queue shared with the caller, stamps each
 * with a send time, posts its entries through LoggingApi and reports the outcome to the listener.
 * start and stop are synchronized on the instance, and start creates a thread only when none is
 * held. A parsed server reply goes to onSuccess with one Result per entry. A null response, an
 * HTTP failure, an empty body, a missing result list or bad JSON goes to onResponseError. An
 * IOException goes to onConnectionError for the failed batch and for every batch still queued at
 * that moment.
 */
package com.pridalio.android.iap.logger.internal.log;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pridalio.android.iap.http.HttpResponse;
import com.pridalio.android.iap.logger.LoggerDebug;
import com.pridalio.android.iap.logger.internal.api.LoggingApi;
import com.pridalio.android.iap.logger.internal.api.LoggingResponseBody;
import com.pridalio.android.iap.logger.internal.api.LoggingResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.json.JSONException;

public class LogTransfer {
    private static final String TAG = "LogTransfer";
    private final BlockingQueue<BulkLog> mQueue;
    private LogTransferThread mLogTransferThread;
    private LogTransferListener mLogTransferListener;

    /**
     * The caller owns the queue; this class only takes from it, and polls it empty after a
     * connection failure.
     */
    LogTransfer(@NonNull BlockingQueue<BulkLog> logTransferQueue, @NonNull LogTransferListener listener) {
        mQueue = logTransferQueue;
        mLogTransferListener = listener;
    }

    /**
     * Being synchronized with stop keeps the null check and the assignment from interleaving, so
     * repeated calls while a thread is held do nothing.
     */
    synchronized void start() {
        if (mLogTransferThread == null) {
            mLogTransferThread = new LogTransferThread();
            mLogTransferThread.start();
        }
    }

    /**
     * Cancels the thread and drops the reference, so a later start() creates a new thread. The
     * cancelled thread ends once it has taken every batch still queued.
     */
    synchronized void stop() {
        if (mLogTransferThread != null) {
            mLogTransferThread.cancel();
            mLogTransferThread = null;
        }
    }

    public final class LogTransferThread extends Thread {
        private final LoggingApi mLoggingApi = LoggingApi.newApi("v2");
        /**
         * Volatile, so a flag set by cancel() on another thread is seen by the loop condition in
         * run().
         */
        private volatile boolean mCancelled;

        private BulkLog take() throws InterruptedException {
            return mQueue.take();
        }

        /**
         * The interrupt wakes a take() that is blocked on an empty queue. Without it, a cancelled
         * thread would stay blocked until another batch arrived.
         */
        void cancel() {
            mCancelled = true;
            interrupt();
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            LoggerDebug.d(TAG, "TransferThread is finalize.");
        }

        @Override
        public void run() {
            // The loop ends only when the thread is cancelled and the queue is empty at the same
            // time.
            while (!(mCancelled && mQueue.isEmpty())) {
                try {
                    BulkLog bulkLog = take();
                    // The time is set before the call, so it records when sending began rather
                    // than when the reply came back.
                    bulkLog.setSendTime(System.currentTimeMillis());
                    try {
                        HttpResponse httpResponse = mLoggingApi.call(bulkLog.gets());
                        if (httpResponse == null) {
                            mLogTransferListener.onResponseError(bulkLog, -1, "Response is null.");
                            continue;
                        } else if (!httpResponse.isSuccess()) {
                            mLogTransferListener.onResponseError(bulkLog, httpResponse.getCode(), httpResponse.getMessage());
                            continue;
                        } else {
                            String body = httpResponse.getBody();
                            if (TextUtils.isEmpty(body)) {
                                mLogTransferListener.onResponseError(bulkLog, -1, "Response body is empty.");
                                continue;
                            } else {
                                List<Result> results = new ArrayList<>();
                                try {
                                    LoggingResponseBody loggingResponseBody = new LoggingResponseBody(body);
                                    // A failure at the body level is spread over the whole batch,
                                    // one failed Result per entry with the body's code and
                                    // message. For example, 3 entries give 3 identical failed
                                    // Results. This is still reported through onSuccess, because a
                                    // reply was parsed.
                                    if (!loggingResponseBody.isSuccessful()) {
                                        Collection<LogData> logData = bulkLog.gets();
                                        for (int i = 0; i < logData.size(); i++) {
                                            results.add(new Result(false, loggingResponseBody.getCode(), loggingResponseBody.getMessage()));
                                        }
                                        mLogTransferListener.onSuccess(bulkLog, results);
                                        continue;
                                    } else {
                                        List<LoggingResult> loggingResultList = loggingResponseBody.getResults();
                                        // Only a null list is an error; an empty list reaches
                                        // onSuccess with no results.
                                        if (loggingResultList == null) {
                                            mLogTransferListener.onResponseError(bulkLog, -1, "Result is empty.");
                                            continue;
                                        } else {
                                            // Results are kept in server order, and their count is
                                            // not checked against the batch size.
                                            for (LoggingResult loggingResult : loggingResultList) {
                                                results.add(new Result(loggingResult.isSuccessful(), loggingResult.getCode(), loggingResult.getMessage()));
                                            }

                                            mLogTransferListener.onSuccess(bulkLog, results);
                                        }
                                    }
                                } catch (JSONException e) {
                                    mLogTransferListener.onResponseError(bulkLog, -1, "JSON formatting error.");
                                }
                            }
                        }
                    } catch (IOException e) {
                        // After a connection failure, the current batch and every batch queued at
                        // that moment are reported and taken off the queue. This thread does not
                        // send them again.
                        mLogTransferListener.onConnectionError(bulkLog, e);

                        while (!mQueue.isEmpty()) {
                            mLogTransferListener.onConnectionError(mQueue.poll(), e);
                        }
                    }
                    // Paths that end in continue skip this 10 ms pause.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // The interrupt is only logged. The loop condition then decides whether to go
                    // on, so a cancelled thread keeps draining batches that are still queued.
                    LoggerDebug.d(TAG, "TransferThread was interrupted");
                }
            }
        }

        /**
         * Holds the outcome of one entry: a success flag, a code and a message, all fixed at
         * construction.
         */
        class Result {
            private final boolean mIsSuccessful;
            private final int mCode;
            private final String mMessage;

            Result(boolean isSuccessful, int code, String message) {
                mIsSuccessful = isSuccessful;
                mCode = code;
                mMessage = message;
            }

            int getCode() {
                return mCode;
            }

            String getMessage() {
                return mMessage;
            }

            boolean isSuccessful() {
                return mIsSuccessful;
            }
        }
    }
}
