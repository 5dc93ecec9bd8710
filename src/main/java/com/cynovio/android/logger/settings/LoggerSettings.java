package com.cynovio.android.logger.settings;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.cynovio.android.ServiceZone;
import com.cynovio.android.logger.ApiVersion;
import com.cynovio.android.logger.LogLevel;

import java.util.List;

/**
 * 앱 설정값을 표현하는 인터페이스 입니다.
 */
public interface LoggerSettings {
    /**
     * 기본 API 버전
     */
    String DEFAULT_API_VERSION = "0.0.0";
    /**
     * 이벤트 로그, 사용자 정의 로그 전송 여부. 기본값은 {@code true} 입니다.
     */
    boolean DEFAULT_ENABLED_NORMAL_LOG = true;
    /**
     * 세션 로그 전송 (세션 시작, 세션 종료, notifySessionImmediately, notifySession) 여부. 기본값은 {@code true} 입니다.
     */
    boolean DEFAULT_ENABLED_SESSION_LOG = true;
    /**
     * 크래시 로그 전송 여부 (unhandledException 의 ANR 도 포함). 기본값은 {@code true} 입니다.
     */
    boolean DEFAULT_ENABLED_CRASH_LOG = true;
    /**
     * 로그 레벨 필터링 활성화 여부. 기본값은 {@code false} 입니다.
     */
    boolean DEFAULT_ENABLED_LOG_LEVEL_FILTER = false;
    /**
     * 로그 타입 필터링 활성화 여부. 기본값은 {@code false} 입니다.
     */
    boolean DEFAULT_ENABLED_LOG_TYPE_FILTER = false;
    /**
     * 중복 로그 필터링 활성화 여부. 기본값은 {@code false} 입니다.
     */
    boolean DEFAULT_ENABLED_DUPLICATE_LOG_FILTER = false;
    /**
     * 로그 레벨 필터링 레벨. 기본값은 {@link LogLevel#WARN} 입니다.
     *
     * @see LogLevel#WARN
     */
    LogLevel DEFAULT_FILTER_LOG_LEVEL = LogLevel.WARN;
    /**
     * 필터링할 로그 타입 List. 기본값은 {@code null} 입니다.
     */
    List<String> DEFAULT_FILTER_LOG_TYPES = null;
    /**
     * 중복로그 필터링 유지 시간. 설정된 시간 이후에는 중복 로그 전송이 다시 허용됩니다. 기본값은 {@code 2} 입니다.
     */
    long DEFAULT_DUPLICATE_LOG_EXPIRE_TIME = 2L;
    /**
     * 네트워크 인사이트 기능 활성화 여부. 기본값은 {@code false} 입니다.<br>
     * 별도로 활성화 하지 않으면 이 기능은 동작하지 않습니다.
     */
    boolean DEFAULT_ENABLED_NETWORK_INSIGHTS = false;
    /**
     * 네트워크 인사이트 URL 매칭 리스트. 기본값은 {@code null} 입니다.<br>
     * 여기에 지정된 리스트에 URL이 매칭될 때만 네트워크 인사이트 요청이 됩니다.
     */
    List<String> DEFAULT_NETWORK_INSIGHTS_URLS = null;

    /**
     * 로거 설정의 이름을 반환합니다.
     *
     * @return 로거 설정의 이름
     */
    @NonNull
    String getName();

    /**
     * 로그 전송을 위한 API 버전을 반환합니다.
     *
     * @return 로그 전송을 위한 API 버전
     */
    @NonNull
    String getApiVersion();

    /**
     * 이벤트 로그, 사용자 정의 로그 전송 여부를 반환합니다.
     *
     * @return {@code true}일 경우 이벤트 로그 전송이 허용됩니다.
     */
    boolean isEnabledNormalLog();

    /**
     * 세션 로그 전송 여부를 반환합니다.
     *
     * @return {@code true}일 경우 세션 로그 전송이 허용됩니다.
     */
    boolean isEnabledSessionLog();

    /**
     * 크래시 로그 전송 여부를 반환합니다.
     *
     * @return {@code true}일 경우 크래시 로그 전송이 허용됩니다.
     */
    boolean isEnabledCrashLog();

    /**
     * 전송할 로그 레벨 필터링 활성화 여부를 반환합니다.
     *
     * @return {@code true}일 경우 설정된 필터링 로그 레벨로 필터링을 수행합니다.
     */
    boolean isEnabledLogLevelFilter();

    /**
     * 전송할 로그 레벨 필터링 레벨을 반환합니다.
     *
     * @return 필터링을 수행할 로그 레벨
     */
    @NonNull
    LogLevel getFilterLogLevel();

    /**
     * 전송할 로그 타입 필터링 활성화 여부를 반환합니다.
     *
     * @return {@code true}일 경우 설정된 필터링 로그 타입으로 필터링을 수행합니다.
     */
    boolean isEnabledLogTypeFilter();

    /**
     * 전송할 로그 타입을 필터링하는 데 사용할 로그 타입의 목록을 반환합니다.
     *
     * @return 필터링 로그 타입 목록
     */
    @Nullable
    List<String> getFilterLogTypes();

    /**
     * 전송할 로그 데이터 중 로그 데이터가 중복되는 것을 방지하는 필터링 활성화 여부를 반환합니다.
     *
     * @return {@code true}일 경우 중복 로그 필터링을 수행합니다.
     */
    boolean isEnabledDuplicateLogFilter();

    /**
     * 중복 로그 필터링 유지 시간을 반환합니다.
     *
     * @return 중복 로그 필터링 유지 시간
     */
    long getDuplicateLogExpireTime();

    /**
     * 네트워크 인사이트 기능 활성화 여부를 반환합니다.<br>
     * 별도로 활성화 하지 않으면 기본적으로 동작하지 않습니다.
     *
     * @return {@code true}일 경우 네트워크 인사이트 기능이 동작합니다.
     */
    boolean isEnabledNetworkInsights();

    /**
     * 지정된 API 엔드포인트 리스트 목록을 반환합니다.<br>
     * 이 메서드가 {@code null} 또는 빈 값을 반환하면 모든 URL이 대상입니다.
     *
     * @return API 엔드포인트 리스트 목록
     */
    @Nullable
    List<String> getNetworkInsightsUrls();

    @WorkerThread
    void update(@NonNull Context context, @NonNull ApiVersion apiVersion, @NonNull ServiceZone serviceZone, @NonNull String appKey);
}
