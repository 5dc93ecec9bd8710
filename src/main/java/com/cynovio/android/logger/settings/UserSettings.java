package com.cynovio.android.logger.settings;

import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ServiceZone;
import com.cynovio.android.logger.ApiVersion;
import com.cynovio.android.logger.LogLevel;

import java.util.List;

/**
 * 개발자가 지정한 설정값
 */
@SuppressWarnings("unused")
public class UserSettings extends BaseSettings {
    private static final String NAME = "User";

    /**
     * Creates a {@link Builder} for creating {@link UserSettings}.<br>
     * {@link UserSettings}를 생성하기 위한 {@link Builder} 객체를 생성합니다.
     *
     * @return {@link Builder} {@link UserSettings}을 생성하기 위한 {@link Builder}
     */
    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * This starts from the same constants as DefaultSettings, so a builder with no setters called
     * gives default values.
     */
    private UserSettings() {
        super(NAME);
        // 로그 전송을 위한 API 버전
        this.apiVersion = DEFAULT_API_VERSION;

        // 이벤트 로그, 사용자 정의 로그 전송 여부
        this.enabledNormalLog = DEFAULT_ENABLED_NORMAL_LOG;

        // 세션 로그 전송 (세션 시작, 세션 종료, notifySessionImmediately, notifySession) 여부
        this.enabledSessionLog = DEFAULT_ENABLED_SESSION_LOG;

        // 크래시 로그 전송 여부 (unhandledException 의 ANR 도 포함)
        this.enabledCrashLog = DEFAULT_ENABLED_CRASH_LOG;

        // 로그 레벨 필터링 (ex. INFO 미만 필터링을 실행하는 경우 TRACE, DEBUG, INFO 레벨로 전송되는 로그들은 전송하지 않음)
        this.enabledLogLevelFilter = DEFAULT_ENABLED_LOG_LEVEL_FILTER;

        // 로그 타입 (ex. crash, ANR 등) 필터링, 지정된 로그 타입과 일치하는 경우 전송하지 않음
        this.enabledLogTypeFilter = DEFAULT_ENABLED_LOG_TYPE_FILTER;

        // 중복 로그 필터링
        this.enabledDuplicateLogFilter = DEFAULT_ENABLED_DUPLICATE_LOG_FILTER;

        // 필터링 레벨
        this.filterLogLevel = DEFAULT_FILTER_LOG_LEVEL;

        // 필터링 로그 타입 리스트
        this.filterLogTypes = DEFAULT_FILTER_LOG_TYPES;

        // 중복 로그 필터링 유지 시간
        this.duplicateLogExpireTime = DEFAULT_DUPLICATE_LOG_EXPIRE_TIME;

        // 네트워크 인사이트 (ON/OFF)
        this.enabledNetworkInsights = DEFAULT_ENABLED_NETWORK_INSIGHTS;

        // 네트워크 인사이트 데이터 수집 URL List

        this.networkInsightsUrls = DEFAULT_NETWORK_INSIGHTS_URLS;
    }

    /**
     * This is empty, so values chosen through the builder are never overwritten by an update.
     */
    @Override
    public void update(@NonNull Context context, @NonNull ApiVersion apiVersion, @NonNull ServiceZone serviceZone, @NonNull String appKey) {
    }

    /**
     * A class representing the user settings of the NHN Cloud Logger.<br>
     * NHN Cloud Logger 의 사용자 설정 정보를 표현하는 클래스
     */
    public static class Builder {
        /**
         * The builder changes this one instance directly. build() returns that same object, so
         * setters called after build() still change the settings already handed out. Two build()
         * calls return the same instance.
         */
        private UserSettings userSettings;

        /**
         * This is public alongside newBuilder(), and both give an independent builder with a fresh
         * UserSettings.
         */
        public Builder() {
            this.userSettings = new UserSettings();
        }

        /**
         * @return A new {@link UserSettings} object.
         */
        @NonNull
        public UserSettings build() {
            // setFilterLogLevel(null) is accepted, and the null is replaced with WARN here.
            if (userSettings.filterLogLevel == null) {
                userSettings.filterLogLevel = DEFAULT_FILTER_LOG_LEVEL;
            }

            // This enforces the minimum that @IntRange only suggests. For example, 0 or -5 becomes
            // 2, while 10 is kept as 10.
            if (userSettings.duplicateLogExpireTime < 2L) {
                userSettings.duplicateLogExpireTime = 2L;
            }

            return userSettings;
        }

        /**
         * Set the expiration time for filtering duplicate logs.<br>
         * 중복 로그 필터링 유지 시간을 설정합니다. 기본값은 {@code 2} 입니다.
         *
         * @param duplicateLogExpireTime Expiration time for filtering duplicate logs (at least 2).<br>중복 로그 필터링 유지 시간 (최소 2)
         * @return {@link Builder}
         */
        @NonNull
        public Builder setDuplicateLogExpireTime(@IntRange(from = 2L) long duplicateLogExpireTime) {
            // There is no check here. A value below 2 is corrected only when build() runs.
            this.userSettings.duplicateLogExpireTime = duplicateLogExpireTime;
            return this;
        }

        /**
         * Sets the setting whether to enable crash logs (and ANR).<br>
         * 크래시 로그(과 ANR) 활성화 여부 설정. 기본값은 {@code true} 입니다.
         *
         * @param enabledCrashLog Enable Crash Log<br>Crash 로그 전송 활성화
         * @return {@link Builder}
         */
        @NonNull
        public Builder setEnabledCrashLog(boolean enabledCrashLog) {
            this.userSettings.enabledCrashLog = enabledCrashLog;
            return this;
        }

        /**
         * Enables or disables filtering for duplicate logs. The default value is {@code false}.<br>
         * 중복 로그 필터링 활성화 여부 설정. 기본값은 {@code false} 입니다.
         *
         * @param enabledDuplicateLogFilter Enables filtering for duplicate logs<br>중복 로그 필터링 활성화
         * @return {@link Builder}
         */
        @NonNull
        public Builder setEnabledDuplicateLogFilter(boolean enabledDuplicateLogFilter) {
            this.userSettings.enabledDuplicateLogFilter = enabledDuplicateLogFilter;
            return this;
        }

        /**
         * Enables or disables log level filtering. The default value is {@code false}.<br>
         * 로그 레벨 필터링 활성화 여부 설정. 기본값은 {@code false} 입니다.
         *
         * @param enabledLogLevelFilter Enables filtering by log level<br>로그 레벨 필터링 활성화
         * @return {@link Builder}
         */
        @NonNull
        public Builder setEnabledLogLevelFilter(boolean enabledLogLevelFilter) {
            this.userSettings.enabledLogLevelFilter = enabledLogLevelFilter;
            return this;
        }

        /**
         * Enables or disables filtering for log type. The default value is {@code false}.<br>
         * 로그 타입 필터링 활성화 여부 설정. 기본값은 {@code false} 입니다.
         *
         * @param enabledLogTypeFilter Enables filtering for log type<br>로그 타입 필터링 활성화
         * @return {@link Builder}
         */
        @NonNull
        public Builder setEnabledLogTypeFilter(boolean enabledLogTypeFilter) {
            this.userSettings.enabledLogTypeFilter = enabledLogTypeFilter;
            return this;
        }

        /**
         * Set whether to enable the network insight feature.<br>
         * 네트워크 인사이트 기능 활성화 여부를 설정합니다.<br>
         * 별도로 활성화 하지 않으면 기본적으로 동작하지 않습니다.<br>
         * 기본값은 {@code false} 입니다.
         * <p>
         * 자세한 사항은 {@link #setNetworkInsightsUrls(List)} 를 참고해 주세요.<br>
         *
         * @param enabledNetworkInsights Enable network insight feature<br>네트워크 인사이트 기능 활성화 여부
         * @return {@link Builder}
         * @see #setNetworkInsightsUrls(List)
         */
        @NonNull
        public Builder setEnabledNetworkInsights(boolean enabledNetworkInsights) {
            this.userSettings.enabledNetworkInsights = enabledNetworkInsights;
            return this;
        }


        /**
         * Set whether to enable the normal logs.<br>
         * 이벤트 로그, 사용자 정의 로그 전송 여부를 설정합니다. 기본값은 {@code true} 입니다.
         *
         * @param enabledNormalLog Enable normal logs<br>이벤트 로그, 사용자 정의 로그 전송 활성화
         * @return {@link Builder}
         */
        @NonNull
        public Builder setEnabledNormalLog(boolean enabledNormalLog) {
            this.userSettings.enabledNormalLog = enabledNormalLog;
            return this;
        }

        /**
         * Set whether to enable the session logs.<br>
         * 세션 로그 전송 (세션 시작, 세션 종료, notifySessionImmediately, notifySession) 여부를 설정합니다. 기본값은 {@code true} 입니다.
         *
         * @param enabledSessionLog Enable session logs<br>세션 로그 전송 활성화
         * @return {@link Builder}
         */
        @NonNull
        public Builder setEnabledSessionLog(boolean enabledSessionLog) {
            this.userSettings.enabledSessionLog = enabledSessionLog;
            return this;
        }

        /**
         * Set filter log level.<br>
         * 필터링 로그 레벨을 설정합니다. 기본값은 {@link LogLevel#WARN} 입니다.
         *
         * @param filterLogLevel Filter log level. If null, set to default.<br>필터링 로그 레벨. 만일 {@code null}일 경우 기본값으로 설정됩니다.
         * @return {@link Builder}
         * @see LogLevel
         * @see #setFilterLogTypes(List)
         */
        @NonNull
        public Builder setFilterLogLevel(LogLevel filterLogLevel) {
            // Null is stored as is and turned into the default level in build().
            this.userSettings.filterLogLevel = filterLogLevel;
            return this;
        }

        /**
         * Set filter log types.<br>
         * 필터링 로그 타입 리스트를 설정합니다. 기본값은 {@code null} 입니다.
         *
         * @param filterLogTypes Filter log types.<br>필터링 로그 타입.
         * @return {@link Builder}
         * @see #setFilterLogLevel(LogLevel)
         */
        @NonNull
        public Builder setFilterLogTypes(List<String> filterLogTypes) {
            // The list is stored as passed, not copied, and null is accepted.
            this.userSettings.filterLogTypes = filterLogTypes;
            return this;
        }

        /**
         * Set the List of API URLs subject to network insight.<br>
         * 네트워크 인사이트 대상 API URL 리스트를 설정합니다. 기본값은 {@code null} 입니다.<br>
         * 여기에 지정된 리스트에 URL이 매칭될 때만 네트워크 인사이트 요청이 됩니다.<br>
         * 이 메서드가 {@code null} 또는 빈 값을 전달받으면 모든 URL이 대상입니다.
         *
         * @param networkInsightsUrls List of API URLs subject to network insight.<br>네트워크 인사이트 대상 API URL 리스트 목록
         * @return {@link Builder}
         */
        @NonNull
        public Builder setNetworkInsightsUrls(@Nullable List<String> networkInsightsUrls) {
            // The list is stored as passed, not copied, so later changes by the caller show
            // through the built settings.
            this.userSettings.networkInsightsUrls = networkInsightsUrls;
            return this;
        }
    }
}
