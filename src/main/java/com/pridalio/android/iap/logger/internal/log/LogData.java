/*
 * A LogObject extended with the project fields the collector needs. The builder checks that key
 * and version are non-empty before the constructor copies the wrapped log and adds them. Batch
 * code later stamps the record with its bulk index and send time, and the size methods measure the
 * string form of the underlying data.
 */
package com.pridalio.android.iap.logger.internal.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pridalio.android.iap.logger.LogObject;
import com.cynovio.android.util.Validate;

import java.util.Map;

public class LogData extends LogObject {

    private LogData(@NonNull Builder builder) {
        super(builder.mLog);

        put("projectName", builder.mProjectKey);
        put("projectVersion", builder.mProjectVersion);
    }

    int getBulkIndex() {
        // The value is cast from the stored object and is only meaningful after BulkLog.add has
        // called setBulkIndex.
        return (int) get("lncBulkIndex");
    }

    String getProjectKey() {
        return (String) get("projectName");
    }

    String getProjectVersion() {
        return (String) get("projectVersion");
    }

    long getSendTime() {
        return (long) get("sendTime");
    }

    public void setBulkIndex(int index) {
        put("lncBulkIndex", index);
    }

    void setCollectionData(@NonNull Map<? extends String, ?> data) {
        putAll(data);
    }

    public void setSendTime(long sendTime) {
        put("sendTime", sendTime);
    }

    public long size() {
        // Character count of get()'s string form; BulkLog sums this figure for each record into
        // its size.
        return get().toString().length();
    }

    public long sizeOfMap() {
        return toString().length();
    }

    @Override
    public String toString() {
        return get().toString();
    }

    public static class Builder {
        private LogObject mLog;
        private String mProjectKey;
        private String mProjectVersion;
        private String mUserId;

        public Builder(@NonNull LogObject log) {
            mLog = log;
        }

        public LogData build() {
            //check null or empty
            Validate.notNullOrEmpty(mProjectKey, "Project key cannot be null or empty.");
            Validate.notNullOrEmpty(mProjectVersion, "Project version cannot be null or empty.");

            return new LogData(this);
        }

        public Builder setProjectKey(@NonNull String key) {
            mProjectKey = key;
            return this;
        }

        public Builder setProjectVersion(@NonNull String version) {
            mProjectVersion = version;
            return this;
        }

        public Builder setUserId(@Nullable String userId) {
            mUserId = userId;
            return this;
        }
    }

}
