/*
 * Groups log records into one transfer unit identified by a random transaction id. It keeps the
 * records in insertion order, stamps each with its position, and tracks the sum of their
 * serialized lengths.
 */
package com.pridalio.android.iap.logger.internal.log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class BulkLog {

    private List<LogData> mLogs = new ArrayList<>();
    private long mSize;

    private String mFileName;
    /**
     * A fresh random UUID per instance, so two batches with identical records still get distinct
     * ids.
     */
    private String mTransactionId = UUID.randomUUID().toString();

    public BulkLog(@NonNull Collection<? extends LogData> logs) {
        add(logs);
    }

    public void add(@NonNull LogData log) {
        if (mLogs == null) {
            mLogs = new ArrayList<>();
        }

        // The index equals the list size before insertion, so the first record gets 0, the second
        // 1, and so on.
        log.setBulkIndex(mLogs.size());

        mLogs.add(log);
        // Running total of each record's string length; adding records of length 120 and 80 makes
        // size() return 200.
        mSize += log.size();
    }

    public void add(@NonNull Collection<? extends LogData> logs) {
        for (LogData log : logs) {
            add(log);
        }
    }

    public int count() {
        return mLogs == null ? 0 : mLogs.size();
    }

    public String getFileName() {
        return mFileName;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public Collection<LogData> gets() {
        return mLogs;
    }

    public void setFileName(@NonNull String fileName) {
        mFileName = fileName;
    }

    public void setSendTime(long timestamp) {
        if (mLogs == null) {
            return;
        }

        for (LogData log : mLogs) {
            log.setSendTime(timestamp);
        }
    }

    public long size() {
        return mLogs == null ? 0 : mSize;
    }

    @Override
    public String toString() {
        return mLogs == null ? null : mLogs.toString();
    }
}
