/*
 * Holds immutable settings for initializing the log SDK, filled in through the nested Builder and
 * read by ToastLog.initialize. The builder's setters return the builder so that calls chain. build
 * copies the builder's current values into a new configuration, so later setter calls on the same
 * builder do not alter configurations already built. ToastLog appends its log path to the
 * collector address, resolves the port and passes the rest to NeloLog.init.
 */
package com.pridalio.android.logncrash;

public class ToastConfiguration {
    private final String mProjectKey;
    private final String mProjectVersion;
    private final String mCollectorAddr;
    private final int mCollectorPort;
    private final String mUserId;
    private final String mLogSource;
    private final String mLogType;
    private final String mUnityVersion;
    private final boolean mLockSendThread;
    private final boolean mActivityLifecycle;

    /**
     * Private, so instances come only from Builder.build; each field is copied once and never
     * reassigned.
     */
    private ToastConfiguration(Builder builder) {
        mCollectorAddr = builder.mCollectorAddr;
        mCollectorPort = builder.mCollectorPort;
        mProjectKey = builder.mProjectKey;
        mProjectVersion = builder.mProjectVersion;
        mUserId = builder.mUserId;
        mLogSource = builder.mLogSource;
        mLogType = builder.mLogType;
        mUnityVersion = builder.mUnityVersion;
        mLockSendThread = builder.mLockSendThread;
        mActivityLifecycle = builder.mActivityLifecycle;
    }

    public String getProjectKey() {
        return mProjectKey;
    }

    public String getProjectVersion() {
        return mProjectVersion;
    }

    public String getCollectorAddr() {
        return mCollectorAddr;
    }

    public int getCollectorPort() {
        return mCollectorPort;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getLogSource() {
        return mLogSource;
    }

    public String getLogType() {
        return mLogType;
    }

    public String getUnityVersion() {
        return mUnityVersion;
    }

    /**
     * ToastLog.initialize passes this value as the sync-start argument of NeloLog.init.
     */
    public boolean getLockSendThread() {
        return mLockSendThread;
    }

    public boolean getActivityLifecycle() {
        return mActivityLifecycle;
    }

    /**
     * Fields left unset keep the Java defaults: null strings, port 0 and false flags. build
     * accepts them without any checks.
     */
    public static class Builder {
        private String mProjectKey;
        private String mProjectVersion;
        private String mCollectorAddr;
        private int mCollectorPort;
        private String mUserId;
        private String mLogSource;
        private String mLogType;
        private String mUnityVersion;
        private boolean mLockSendThread;
        private boolean mActivityLifecycle;

        public Builder setCollectorAddr(String collectorAddr) {
            this.mCollectorAddr = collectorAddr;
            return this;
        }

        /**
         * Port 0 equals ToastLog's DEFAULT_COLLECTOR_PORT, which makes initialize take the port
         * from the address; for example, an https address with no port resolves to 443. Any other
         * value replaces the port in the address.
         */
        public Builder setCollectorPort(int collectorPort) {
            this.mCollectorPort = collectorPort;
            return this;
        }

        public Builder setProjectKey(String projectKey) {
            this.mProjectKey = projectKey;
            return this;
        }

        public Builder setProjectVersion(String projectVersion) {
            this.mProjectVersion = projectVersion;
            return this;
        }

        public Builder setUserId(String userId) {
            this.mUserId = userId;
            return this;
        }

        public Builder setLogSource(String logSource) {
            this.mLogSource = logSource;
            return this;
        }

        public Builder setLogType(String logType) {
            this.mLogType = logType;
            return this;
        }

        public Builder setUnityVersion(String unityVersion) {
            this.mUnityVersion = unityVersion;
            return this;
        }

        public Builder setLockSendThread(boolean lockSendThread) {
            this.mLockSendThread = lockSendThread;
            return this;
        }

        public Builder setActivityLifecycle(boolean enableActivityLifecycle) {
            this.mActivityLifecycle = enableActivityLifecycle;
            return this;
        }

        /**
         * Each call makes a new configuration, so one builder can produce several with different
         * values.
         */
        public ToastConfiguration build() {
            return new ToastConfiguration(this);
        }
    }
}
