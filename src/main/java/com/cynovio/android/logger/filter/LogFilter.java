package com.cynovio.android.logger.filter;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.cynovio.android.logger.LogData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Log filtering class.<br>
 * 로그 필터링을 위한 클래스입니다.
 * <ul>
 * <li> If the custom log filtering feature is disabled, all logs are allowed.<br>
 * 커스텀 로그 필터링 기능이 비활성화 된 경우 모든 로그는 허용됩니다.
 * </li><li> If the filter returns ACCEPT, that is allowed.<br>
 * ACCEPT 를 반환하는 필터에 대해서는 로그를 허용합니다.
 * </li><li> If the filter returns DENY, log is filtered and not sent.<br>
 * DENY 를 반환하는 필터에 대해서는 로그를 거부하고 전송하지 않습니다.
 * </li>
 * </ul>
 */
public abstract class LogFilter {
    /**
     * The value to allow log.<br>
     * 로그를 허용 한다는 의미입니다.
     */
    public static final int ACCEPT = 0;

    /**
     * The value to filter log.<br>
     * 로그를 거부한다는 의미입니다.
     */
    public static final int DENY = 1;

    /**
     * The name is fixed at construction. Only the enabled flag can change afterwards.
     */
    private final String name;
    /**
     * Nothing in this class reads this flag. filter() is not guarded by it here.
     */
    private boolean enabled;

    /**
     * @param name    filter name<br>필터의 이름
     * @param enabled filter activation status<br>필터의 활성화 상태
     */
    public LogFilter(@NonNull String name, boolean enabled) {
        // Neither argument is checked, so a null name is stored as given despite @NonNull.
        this.name = name;
        this.enabled = enabled;
    }

    /**
     * 필터의 이름을 반환합니다.
     *
     * @return 필터의 이름
     */
    @NonNull
    public String getName() {
        return name;
    }

    /**
     * 필터의 활성화 상태를 반환합니다.
     *
     * @return 필터의 활성화 상태
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 필터의 활성화 상태를 설정합니다.
     *
     * @param enabled 필터의 활성화 상태
     */
    public void setEnabled(boolean enabled) {
        // This only flips the flag. It does not change what filter() returns.
        this.enabled = enabled;
    }

    /**
     * Run the filter.<br>
     * 필터를 실행합니다.
     *
     * @param logData {@link LogData} to filter<br>필터링 대상 {@link LogData} 객체
     * @return The result of the filter<br>해당 필터의 실행 결과
     * <ul>
     * <li> {@link #ACCEPT} to accept (If the control of two or more filters is conflicting, accept)<br>
     *      로그를 허용합니다. (두 개 이상의 필터 동작이 충돌할 경우 허용 우선)</li>
     * <li> {@link #DENY} to deny<br>로그를 거부합니다.</li>
     * </ul>
     */
    public abstract int filter(@NonNull LogData logData);

    /**
     * @hide
     */
    @SuppressWarnings({"WeakerAccess", "SpellCheckingInspection"})
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ACCEPT, DENY})
    public @interface FilterResult {
    }
}
