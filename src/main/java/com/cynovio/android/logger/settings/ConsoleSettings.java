package com.cynovio.android.logger.settings;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.cynovio.android.ServiceZone;
import com.cynovio.android.logger.ApiVersion;
import com.cynovio.android.logger.api.SettingsApi;
import com.cynovio.android.logger.api.SettingsException;
import com.cynovio.android.logger.api.SettingsResponse;
import com.cynovio.android.util.Validate;

import org.json.JSONException;

/**
 * NHN Cloud Logger 콘솔에서의 설정값
 */
public class ConsoleSettings extends BaseSettings {
    private static final String NAME = "Console";

    public ConsoleSettings() {
        super(NAME);
    }

    /**
     * This makes a blocking network request, so it refuses to run on the UI thread.
     */
    @WorkerThread
    private boolean getSettingsFromConsole(@NonNull ApiVersion apiVersion, @NonNull ServiceZone serviceZone, @NonNull String appKey) {
        Validate.runningNotOnUiThread(ConsoleSettings.class.getCanonicalName()
                + "#getSettingsFromConsole() method should be called from the worker thread");

        try {
            // Fields are assigned one by one. If a later getter throws JSONException, earlier
            // fields keep their new values, later ones keep their old values, and the method
            // returns false.
            SettingsResponse settingsResponse = SettingsApi.getSettings(apiVersion, serviceZone, appKey);

            // 로그 전송을 위한 API 버전
            this.apiVersion = settingsResponse.getApiVersion();

            // 이벤트 로그, 사용자 정의 로그 전송 여부
            this.enabledNormalLog = settingsResponse.isEnabledNormalLog();

            // 세션 로그 전송 (세션 시작, 세션 종료, notifySessionImmediately, notifySession) 여부
            this.enabledSessionLog = settingsResponse.isEnabledSessionLog();

            // 크래시 로그 전송 여부 (unhandledException 의 ANR 도 포함)
            this.enabledCrashLog = settingsResponse.isEnabledCrashLog();

            // 로그 레벨 필터링 (ex. INFO 미만 필터링을 실행하는 경우 TRACE, DEBUG, INFO 레벨로 전송되는 로그들은 전송하지 않음)
            SettingsResponse.LogLevelSettings logLevelSettings = settingsResponse.getLogLevelSettings();
            this.enabledLogLevelFilter = logLevelSettings.isEnabled();
            this.filterLogLevel = logLevelSettings.getFilterLogLevel();

            // 로그 타입 (ex. crash, ANR 등) 필터링, 지정된 로그 타입과 일치하는 경우 전송하지 않음
            SettingsResponse.LogTypeSettings logTypeSettings = settingsResponse.getLogTypeSettings();
            this.enabledLogTypeFilter = logTypeSettings.isEnabled();
            this.filterLogTypes = logTypeSettings.getFilterLogTypes();

            // 중복 로그 필터링
            SettingsResponse.DuplicateLogSettings duplicateLogSettings = settingsResponse.getDuplicateLogSettings();
            this.enabledDuplicateLogFilter = duplicateLogSettings.isEnabled();
            this.duplicateLogExpireTime = duplicateLogSettings.getDuplicateLogExpireTime();

            // 네트워크 인사이트 (ON/OFF)
            this.enabledNetworkInsights = settingsResponse.isEnabledNetworkInsights();

            // 네트워크 인사이트 데이터 수집 URL List
            this.networkInsightsUrls = settingsResponse.getNetworkInsightsUrls();

            // This is reached only when every field has been read from the response.
            return true;
        } catch (SettingsException | JSONException e) {
            // Fetch and parse errors are only printed. The caller sees only the false return.
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void update(@NonNull Context context, @NonNull ApiVersion apiVersion, @NonNull ServiceZone serviceZone, @NonNull String appKey) {
        // On success the fetched values are saved for this app key. If saving fails, the error is
        // only printed and this object still holds the fetched values.
        if (getSettingsFromConsole(apiVersion, serviceZone, appKey)) {
            try {
                SettingsLoader.update(context, appKey, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // When the fetch fails, this falls back to the settings last saved for this app key.
            LoggerSettings loggerSettings = null;
            try {
                loggerSettings = SettingsLoader.loadSettings(context, appKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Defaults are used when nothing was saved or the saved settings could not be parsed.
            applySettings(loggerSettings == null ? new DefaultSettings() : loggerSettings);
        }
    }
}
