package com.pridalio.android.logncrash;

import android.app.Application;

import com.nhncorp.nelo2.android.Nelo2LogLevel;
import com.nhncorp.nelo2.android.NeloLog;
import com.nhncorp.nelo2.android.NeloSendMode;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * TOAST Log-NCrash 로그 및 크래시 전송을 위한 SDK의 Main Class이다.
 *
 */
public class ToastLog {

    public static final String DEFAULT_LOG_URI = "/v2/log";

    public static final String DEFAULT_HTTP_COLLECTOR_ADDR = "http://api-logncrash.cloud.pridalio.com";
    public static final String DEFAULT_HTTPS_COLLECTOR_ADDR = "https://api-logncrash.cloud.pridalio.com";
    /**
     * The default address uses plain HTTP rather than HTTPS.
     */
    public static final String DEFAULT_COLLECTOR_ADDR = DEFAULT_HTTP_COLLECTOR_ADDR;
    public static final int DEFAULT_HTTP_COLLECTOR_PORT = 80;
    public static final int DEFAULT_HTTPS_COLLECTOR_PORT = 443;
    /**
     * Port 0 is a marker value. It tells regulateCollectorInfo to take the port from the URL, or
     * from the scheme's default.
     */
    public static final int DEFAULT_COLLECTOR_PORT = 0;
    public static final String DEFAULT_LOG_SOURCE = "logncrash-logSource";
    public static final String DEFAULT_LOG_TYPE = "logncrash-logType";
    public static final String DEFAULT_VERSION = "1.0.0";
    public static final String DEFAULT_APP_KEY = "__app_key__";
    public static final int DEFAULT_CRASH_REPORT_TITLE = 0;
    public static final int DEFAULT_CRASH_REPORT_TEXT = 0;
    public static final int DEFAULT_CRASH_REPORT_ICON = android.R.drawable.ic_dialog_alert;

    /**
     * Result of regulateCollectorInfo: the full address including the path, and the port that was
     * resolved for it.
     */
    private static class CollectorInfo {
        public String addr;
        public int port;
    }

    @Deprecated
    public static boolean initialize(Application application, String collectorAddr, int collectorPort, String appKey,
            String version) {
        // The deprecated overloads fill any argument they lack with "" or false. They all pass
        // through internalInitialize, which always sends false as activityLifecycle.
        return internalInitialize(application, collectorAddr, collectorPort,
                "","", appKey, version, "", false, "");
    }

    /**
     * TOAST Log-NCrash SDK를 초기화한다.
     *
     * @param application  {@link Application} 인스턴스
     * @param collectorAddr {@link String} 수집서버 주소
     * @param collectorPort {@link int} 수집서버 포트
     * @param logSource    {@link String} 로그 소스
     * @param logType      {@link String} 로그 타입
     * @param appKey       {@link String} 서비스 키
     * @param version      {@link String} 버전으로, "1.0.0"와 같이 표시
     *
     * @return {@link boolean} 초기화 성공 {@code true}, 실패 {@code false}
     */
    @Deprecated
    public static boolean initialize(Application application, String collectorAddr, int collectorPort, String logSource,
                                        String logType, String appKey, String version) {
        return internalInitialize(application, collectorAddr, collectorPort,
                logSource, logType, appKey, version, "", false, "");
    }

    /**
     * Initiate SDK.
     *
     * @param application
     * @param collectorAddr
     * @param collectorPort
     * @param logSource
     * @param logType
     * @param appKey
     * @param version
     * @param userId
     *
     * @return {@code true} on success, {@code false} otherwise
     */
    @Deprecated
    public static boolean initialize(Application application, String collectorAddr, int collectorPort, String logSource,
                                        String logType, String appKey, String version, String userId) {
        return internalInitialize(application, collectorAddr, collectorPort,
                logSource, logType, appKey, version, userId, false, "");
    }

    /**
     * Initiate SDK.
     *
     * @param application
     * @param collectorAddr
     * @param collectorPort
     * @param logSource
     * @param logType
     * @param appKey
     * @param version
     * @param userId
     * @param syncStart
     *
     * @return {@code true} on success, {@code false} otherwise
     */
    @Deprecated
    public static boolean initialize(Application application, String collectorAddr, int collectorPort, String logSource,
                                        String logType, String appKey, String version, String userId, boolean syncStart) {
        return internalInitialize(application, collectorAddr, collectorPort,
                logSource, logType, appKey, version, userId, syncStart, "");
    }

    @Deprecated
    public static boolean initialize(Application application, String collectorAddr, int collectorPort, String appKey,
                                        String version, boolean syncStart, String unityVersion) {
        return internalInitialize(application, collectorAddr, collectorPort,
                "","", appKey, version, "", syncStart, unityVersion);
    }

    private static boolean internalInitialize(Application application, String collectorAddr, int collectorPort,
                                                 String logSource,String logType, String appKey, String version,
                                                 String userId, boolean syncStart, String unityVersion) {
        // The log path is appended before parsing. A null collectorAddr becomes "null/v2/log",
        // which fails to parse.
        final CollectorInfo ci = regulateCollectorInfo(collectorAddr + DEFAULT_LOG_URI, collectorPort);

        // An address that cannot be parsed fails initialization without calling NeloLog.
        if (ci == null) {
            return false;
        }

        return NeloLog.init(application, ci.addr, ci.port, appKey, version, userId, syncStart, unityVersion, logSource, logType, false);
    }

    /**
     * Initiate SDK with {@link ToastConfiguration}.
     *
     * @param application
     * @param toastConfiguration {@link ToastConfiguration} for initializing
     *
     * @return {@code true} on success, {@code false} otherwise
     */
    public static boolean initialize(Application application, ToastConfiguration toastConfiguration) {
        // Same steps as internalInitialize, but every value, including the activity lifecycle
        // flag, comes from the configuration.
        String collectorAddr = toastConfiguration.getCollectorAddr() + DEFAULT_LOG_URI;

        final CollectorInfo ci = regulateCollectorInfo(collectorAddr, toastConfiguration.getCollectorPort());

        if (ci == null) {
            return false;
        }

        return NeloLog.init(application, ci.addr,
                ci.port,
                toastConfiguration.getProjectKey(),
                toastConfiguration.getProjectVersion(),
                toastConfiguration.getUserId(),
                toastConfiguration.getLockSendThread(),
                toastConfiguration.getUnityVersion(),
                toastConfiguration.getLogSource(),
                toastConfiguration.getLogType(),
                toastConfiguration.getActivityLifecycle());
    }

    /**
     * 초기화를 했는지 여부
     *
     * @return 초기화 성공 {@code true}, 실패 {@code false}
     */
    public static boolean isInitialized() {
        return NeloLog.isInitialized();
    }

    /**
     * 사용자 ID를 설정한다.
     *
     * @param userID the user id
     */
    public static void setUserID(String userID) {
        NeloLog.setUserID(userID);
    }

    /**
     * Get user id.
     *
     * @return {@link String} 사용자 ID
     */
    public static String getUserID() {
        return NeloLog.getUserID();
    }

    /**
     * Sends a log at FATAL level with an attached throwable.
     */
    public static void fatal(String body, Throwable throwable) {
        NeloLog.sendLog(Nelo2LogLevel.FATAL, body, throwable);
    }

    /**
     * 로그 레벨이 Error인 로그를 전송한다.
     *
     * @param body the Body
     * @param throwable the Throwable
     */
    public static void error(String body, Throwable throwable) {
        NeloLog.sendLog(Nelo2LogLevel.ERROR, body, throwable);
    }

    /**
     * 로그 레벨이 Warn인 로그를 전송한다.
     *
     * @param body the Body
     * @param throwable the Throwable
     */
    public static void warn(String body, Throwable throwable) {
        NeloLog.sendLog(Nelo2LogLevel.WARN, body, throwable);
    }

    /**
     * 로그 레벨이 Info인 로그를 전송한다.
     *
     * @param body the Body
     * @param throwable the Throwable
     */
    public static void info(String body, Throwable throwable) {
        NeloLog.sendLog(Nelo2LogLevel.INFO, body, throwable);
    }

    /**
     * 로그 레벨이 Debug인 로그를 전송한다.
     *
     * @param body the Body
     * @param throwable the Throwable
     */
    public static void debug(String body, Throwable throwable) {
        NeloLog.sendLog(Nelo2LogLevel.DEBUG, body, throwable);
    }

    /**
     * Crash 관련 로그를 전송한다.
     *
     * @param body the Body
     * @param throwable the Throwable
     */
    @Deprecated
    public static void crash(String body, Throwable throwable) {
        // NeloLog.crash takes its arguments in the opposite order: the throwable first, then the
        // body.
        NeloLog.crash(throwable, body);
    }

    public static void fatal(String body) {
        // The variants that take only a body pass a null throwable.
        NeloLog.sendLog(Nelo2LogLevel.FATAL, body, null);
    }

    /**
     * 로그 레벨이 Error인 로그를 전송한다.
     *
     * @param body
     *            the Body
     */
    public static void error(String body) {
        NeloLog.sendLog(Nelo2LogLevel.ERROR, body, null);
    }

    /**
     * 로그 레벨이 Warn인 로그를 전송한다.
     *
     * @param body
     *            the Body
     */
    public static void warn(String body) {
        NeloLog.sendLog(Nelo2LogLevel.WARN, body, null);
    }

    /**
     * 로그 레벨이 Info인 로그를 전송한다.
     *
     * @param body
     *            the Body
     */
    public static void info(String body) {
        NeloLog.sendLog(Nelo2LogLevel.INFO, body, null);
    }

    /**
     * 로그 레벨이 Debug인 로그를 전송한다.
     *
     * @param body
     *            the Body
     */
    public static void debug(String body) {
        NeloLog.sendLog(Nelo2LogLevel.DEBUG, body, null);
    }

    /**
     * 전체 로그 항목에 지정한 필드 정보를 추가한다.
     *
     * @param header
     *            the Key
     * @param value
     *            the Value
     */
    public static void addCustomField(String header, String value) {
        NeloLog.putCustomMessage(header, value);
    }

    /**
     * {@link ToastLog#addCustomField(String, String)}을 통해 추가된 필드정보를 삭제 하기위한
     * API
     *
     * @param header
     *            the Header
     */
    public static void removeCustomField(String header) {
        NeloLog.removeCustomMessage(header);
    }

    /**
     * {@link ToastLog#addCustomField(String, String)}을 통해 추가된 전체 필드정보 삭제하기
     * 위한 API
     *
     */
    public static void clearCustomFields() {
        NeloLog.clearCustomMessage();
    }

    /**
     * 전송한 앱의 키를 반환한다.
     *
     * @return 서비스 키
     */
    public static String getAppKey() {
        // The app key is read back from NeloLog's project name.
        return NeloLog.getProjectName();
    }

    /**
     * 전송한 프로젝트 버전을 반환한다.
     *
     * @return 프로젝트 버전
     */
    public static String getVersion() {
        return NeloLog.getProjectVersion();
    }

    /**
     * 설정한 수집 서버 주소를 반환한다.
     *
     * @return 수집 서버 주소
     */
    public static String getCollectorAddr() {
        return NeloLog.getCollectorAddr();
    }

    /**
     * 설정한 수집 서버의 포트 번호를 반환한다.
     *
     * @return 수집 서버 포트 번호
     */
    public static int getCollectorPort() {
        return NeloLog.getCollectorPort();
    }

    /**
     * 로그 소스 값을 반환한다
     *
     * @return 로그 소스
     */
    public static String getLogSource() {
        return NeloLog.getLogSource();
    }

    /**
     * 로그 소스를 설정한다
     *
     * @param logSource
     *            the Value
     */
    public static void setLogSource(String logSource) {
        NeloLog.setLogSource(logSource);
    }

    /**
     * 로그 타입 값을 반환한다
     *
     * @return 로그 타입
     */
    public static String getLogType() {
        return NeloLog.getLogType();
    }

    /**
     * 로그 타입을 설정한다
     *
     * @param value
     *            the Value
     */
    public static void setLogType(String value) {
        NeloLog.setLogType(value);
    }

    /**
     * Host 필드를 사용할 것인지 여부를 설정한다.
     *
     * @param enable the true = host 필드 사용 후 전송 , false = 사용하지 않을 경우
     */
    public static void enableHostField(boolean enable) {
        NeloLog.enableHostField(enable);
    }

    /**
     * 디버그 정보 출력 여부
     *
     * @return 디버그 설정 {@code true}, 미설정시 {@code false}
     */
    public static boolean getDebug() {
        return NeloLog.getDebug();
    }

    /**
     * 디버그 정보 출력 여부를 설정 한다.
     *
     * @param enable 디버그 설정 {@code true}, 미설정시 {@code false}
     */
    public static void setDebug(boolean enable) {
        NeloLog.setDebug(enable);
    }

    /**
     * 중복 로그 제한 기능 사용 여부를 설정한다.
     *
     * @param enable 사용하지 않을 경우 {@code false}, 사용할 경우 {@code true}
     */
    public static void setDeduplicate(boolean enable) {
        NeloLog.setDeduplicate(enable);
    }

    /**
     * 로그 전송 쓰레드를 시작한다.
     *
     */
    public static void startSendThread() {
        NeloLog.startSendThread();
    }

    /**
     * Send message from unity to android native library.
     *
     * @param logLevel
     * @param logType
     * @param body
     * @param dmpData
     * @return result of {@link NeloLog#sendUnityMessage}
     */
    public static boolean sendUnityMessage(String logLevel, String logType, String body, String dmpData) {
        return NeloLog.sendUnityMessage(logLevel, logType, body, dmpData);
    }

    /**
     * Get a {@link SendMode}
     *
     * @return current {@link SendMode}
     */
    public static SendMode getSendMode() {
        // Maps NeloLog's send mode to the public SendMode. Any value other than the two Wi-Fi
        // modes is reported as ALL.
        return toSendMode(NeloLog.getNeloSendMode());
    }

    /**
     * Set a {@link SendMode}
     *
     * @param sendMode {@link SendMode}
     */
    public static void setSendMode(SendMode sendMode) {
        NeloLog.setNeloSendMode(toNeloSendMode(sendMode));
    }

    /**
     * Set a {@link ServerZone}
     *
     * @param serverZone {@link ServerZone}
     */
    public static void setServerZone(ServerZone serverZone) {
        NeloLog.setServerZone(serverZone);
    }

    /**
     * Get a {@link ServerZone}
     *
     * @return current {@link ServerZone}
     */
    public static ServerZone getServerZone() {
        return NeloLog.getServerZone();
    }

    private static CollectorInfo regulateCollectorInfo(String address, int port) {
        final CollectorInfo ci = new CollectorInfo();

        try {
            URL url = new URL(address);

            if (port != DEFAULT_COLLECTOR_PORT) {
                ci.addr = new URL(url.getProtocol(), url.getHost(), port, url.getFile()).toExternalForm();
                ci.port = port;
            } else {
                // getPort returns -1 when the URL names no explicit port.
                if (url.getPort() > 0) {
                    ci.addr = url.toExternalForm();
                    ci.port = url.getPort();
                } else {
                    ci.addr = url.toExternalForm();
                    ci.port = url.getDefaultPort();
                }
            }
        } catch (MalformedURLException e) {
            // Null tells the caller to return false from initialize.
            return null;
        }

        return ci;
    }

    private static NeloSendMode toNeloSendMode(SendMode sendMode) {
        switch (sendMode) {
            case ONLY_WIFI_WITH_FILE_SAVE:
                return NeloSendMode.ONLY_WIFI_WITH_FILE_SAVE;
            case ONLY_WIFI_WITHOUT_FILE_SAVE:
                return NeloSendMode.ONLY_WIFI_WITHOUT_FILE_SAVE;
            // ALL, and any mode without its own case, maps to ALL.
            default:
                return NeloSendMode.ALL;
        }
    }

    private static SendMode toSendMode(NeloSendMode neloSendMode) {
        switch (neloSendMode) {
            case ONLY_WIFI_WITH_FILE_SAVE:
                return SendMode.ONLY_WIFI_WITH_FILE_SAVE;
            case ONLY_WIFI_WITHOUT_FILE_SAVE:
                return SendMode.ONLY_WIFI_WITHOUT_FILE_SAVE;
            default:
                return SendMode.ALL;
        }
    }
}
