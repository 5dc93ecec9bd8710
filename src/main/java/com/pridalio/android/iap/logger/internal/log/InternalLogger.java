/*
 * Moves log records from the caller to the network in stages. log() offers each record to a
 * bounded receive queue, and a LogReceiver thread drains it into batches that become BulkLogs.
 * sendLog then puts each batch on the transfer queue consumed by LogTransfer. Batches in flight
 * are tracked in mReservedLogs by transaction id. A connection error writes the batch to
 * LogStorage, while a response error or success removes it from both. When the network reports a
 * connection, one stored batch is read back and resent unless it is already in flight.
 */
package com.pridalio.android.iap.logger.internal.log;

import android.content.Context;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import com.pridalio.android.iap.logger.LoggerDebug;
import com.pridalio.android.iap.logger.internal.storage.LogStorage;
import com.pridalio.android.iap.util.NetworkManager;
import com.pridalio.android.iap.util.NetworkReceiver;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

class InternalLogger extends Thread {

    private static final String TAG = InternalLogger.class.getSimpleName();

    private static final int LOG_RECEIVER_QUEUE_CAPACITY = 2048;
    private static final int LOG_TRANSFER_QUEUE_CAPACITY = 2048;

    private final BlockingQueue<LogData> mReceiveQueue;
    private final BlockingQueue<BulkLog> mTransferQueue;
    /**
     * Maps a transaction id to its batch while it is queued or being sent, so that sendSavedLog
     * can skip a stored batch that is already on its way.
     */
    private final Map<String, BulkLog> mReservedLogs;

    private final LogStorage mLogStorage;
    private LogReceiver mLogReceiver;
    private LogTransfer mLogTransfer;

    private NetworkReceiver mNetworkReceiver;

    InternalLogger(@NonNull Context context, @NonNull String projectId) {
        mReceiveQueue = new LinkedBlockingQueue<>(LOG_RECEIVER_QUEUE_CAPACITY);
        mTransferQueue = new LinkedBlockingQueue<>(LOG_TRANSFER_QUEUE_CAPACITY);
        mReservedLogs = new ConcurrentHashMap<>();

        mLogStorage = new LogStorage(getStoragePath(context, projectId));
        mLogReceiver = new LogReceiver(
                mReceiveQueue, new LogReceiverListener() {
            @Override
            public void onCreateMessage(Collection<LogData> logDataList) {
                BulkLog bulkLog = new BulkLog(logDataList);
                sendLog(bulkLog);
            }
        });
        mLogTransfer = new LogTransfer(
                mTransferQueue, new LogTransferListener() {

            @Override
            public void onConnectionError(BulkLog bulkLog, Exception e) {
                saveLog(bulkLog);
            }

            @Override
            public void onResponseError(BulkLog bulkLog, int code, String message) {
                removeLog(bulkLog);
            }

            @Override
            public void onSuccess(BulkLog bulkLog, Collection<LogTransfer.LogTransferThread.Result> results) {
                removeLog(bulkLog);
            }
        }
        );
        mNetworkReceiver = new NetworkReceiver() {

            @Override
            public void onReceive(NetworkInfo networkInfo) {
                // -1 stands for a missing NetworkInfo and appears only in the debug message.
                int type = networkInfo != null ? networkInfo.getType() : -1;
                boolean connected = networkInfo != null && networkInfo.isConnected();
                LoggerDebug.d(TAG, "NetworkReceiver#onReceive(" + type + ", connected:" + connected + ")");

                if (connected) {
                    sendSavedLog();
                }
            }
        };

        NetworkManager.registerReceiver(context, mNetworkReceiver);

        // The worker threads start inside the constructor, so records passed to log() are
        // processed as soon as the instance exists.
        mLogReceiver.start();
        mLogTransfer.start();
    }

    private static String getStoragePath(@NonNull Context context, @NonNull String projectId) {
        StringBuilder sb = new StringBuilder();
        // For project id "abc" this yields "<files dir>/toast/iap/log/abc", giving each project
        // its own storage path.
        sb.append(context.getFilesDir().getAbsolutePath());
        sb.append("/toast/iap/log/");
        sb.append(projectId);

        return sb.toString();
    }

    /**
     * removeLog, saveLog, sendLog and sendSavedLog share this object's lock, so the reserve, save
     * and remove steps do not interleave.
     */
    private synchronized void removeLog(BulkLog bulkLog) {
        mReservedLogs.remove(bulkLog.getTransactionId());
        mLogStorage.remove(bulkLog);
    }

    private synchronized boolean saveLog(BulkLog bulkLog) {
        mReservedLogs.remove(bulkLog.getTransactionId());
        // Returns false without writing when storage already holds this batch, so a stored batch
        // that fails again is not written twice.
        if (mLogStorage.contains(bulkLog)) {
            return false;
        } else {
            mLogStorage.write(bulkLog);
            return true;
        }
    }

    private synchronized void sendLog(BulkLog bulkLog) {
        // Reserved before queuing, so until a transfer callback removes it, sendSavedLog will not
        // enqueue the same batch again.
        mReservedLogs.put(bulkLog.getTransactionId(), bulkLog);
        try {
            // put waits for space when 2048 batches are already queued.
            mTransferQueue.put(bulkLog);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private synchronized void sendSavedLog() {
        // Only one stored batch is read and resent per connectivity event.
        BulkLog bulkLog = mLogStorage.read();
        if (bulkLog == null) {
            return;
        }

        if (!mReservedLogs.containsKey(bulkLog.getTransactionId())) {
            LoggerDebug.d(TAG, "InternalLogger#sendSavedLog(" + bulkLog.getTransactionId() + ")");

            sendLog(bulkLog);
        }

    }

    void log(@NonNull LogData logData) {
        // offer never blocks the caller; when 2048 records are already waiting, the new record is
        // dropped and only a debug line is written.
        boolean offer = mReceiveQueue.offer(logData);
        if (!offer) {
            LoggerDebug.d(TAG, "The receive queue is full.");
        }
    }

}
