package com.cynovio.android.logger.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.ServiceZone;
import com.cynovio.android.logger.ApiVersion;

/**
 * NHN Cloud Logger 기본 설정값
 */
public class DefaultSettings extends BaseSettings {
    private static final String NAME = "Default";

    /**
     * Every field is set from the LoggerSettings DEFAULT_ constants. Both list fields are null.
     */
    public DefaultSettings() {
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
     * This is intentionally empty, so default values never change. ConsoleSettings uses this class
     * as its last fallback.
     */
    @Override
    public void update(@NonNull Context context, @NonNull ApiVersion apiVersion, @NonNull ServiceZone serviceZone, @NonNull String appKey) {
    }
}
