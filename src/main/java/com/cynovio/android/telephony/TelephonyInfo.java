package com.cynovio.android.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

/**
 * 통신 사업자 정보 조회 유틸리티.
 */
public final class TelephonyInfo {
    /**
     * Static-only utility; it cannot be instantiated.
     */
    private TelephonyInfo() {
    }

    /**
     * 디바이스 ID를 반환 합니다. IMEI, MEID 또는 ESN 을 이용합니다.
     * <p/>
     * <strong>주의!</strong>
     * <p>
     * Permission 필요 : {@link android.Manifest.permission#READ_PHONE_STATE}
     * </p>
     *
     * @param context Context
     * @return 디바이스 ID
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId(@NonNull Context context) {
        // Every getter returns null when the device offers no telephony service.
        TelephonyManager telManager = getTelephonyManager(context);
        if (telManager == null) {
            return null;
        }

        // Needs READ_PHONE_STATE. SuppressLint only silences lint, so a missing permission still
        // throws SecurityException at runtime, and from API 29 this call is limited to privileged
        // apps.
        return telManager.getDeviceId();
    }

    /**
     * 연결된 네트워크가 생성된 국가의 ISO 국가 코드 (기지국이 위치한 곳)
     *
     * @param context Context
     * @return 연결된 네트워크가 생성된 국가의 ISO 국가 코드
     */
    public static String getNetworkCountryIso(@NonNull Context context) {
        TelephonyManager telManager = getTelephonyManager(context);
        if (telManager == null) {
            return null;
        }

        return telManager.getNetworkCountryIso();
    }

    /**
     * 현재 등록된 사업자의 MCC + MNC (Mobile Country Code + Mobile Network Code).
     * <p/>
     * 이동 통신사 네트워크에 연결된 상태가 아닐 경우(GSM 타입의 경우 SIM 카드 미사용, CDMA 타입의 경우 전원이 꺼진 상태 등), 마지막 등록된 네트워크의 값이 반환 됩니다.
     *
     * @param context Context
     * @return MCC + MNC
     */
    public static String getNetworkOperator(@NonNull Context context) {
        // The result joins the two codes as digits, e.g. MCC 123 and MNC 45 give "12345".
        TelephonyManager telManager = getTelephonyManager(context);
        if (telManager == null) {
            return null;
        }

        return telManager.getNetworkOperator();
    }

    /**
     * 현재 등록된 사업자의 이름.
     * <p/>
     * 이동 통신사 네트워크에 연결되지 않을 경우(접속중인 Wi-Fi 환경왜에, 비행기 모드 등), 마지막에 연결되었던 이동통신사의 이름이 반환 됩니다.
     * <p/>
     * 단말의 제조사나 롬 업체에 따라 다르게 나올 수 있습니다.
     *
     * @param context Context
     * @return 네트워크 사업자명
     */
    public static String getNetworkOperatorName(@NonNull Context context) {
        TelephonyManager telManager = getTelephonyManager(context);
        if (telManager == null) {
            return null;
        }

        return telManager.getNetworkOperatorName();
    }

    /**
     * SIM 카드 국가 코드.
     * <p/>
     * 셀룰러 시스템과 관련이 없고 100% 신뢰성은 없음. 디바이스 지원 구분용이나 현지화 처리용으로 사용할 것.
     *
     * @param context Context
     * @return 셀룰러 시스템과 관련없는 SIM 국가 코드.
     */
    public static String getSimCountryIso(@NonNull Context context) {
        TelephonyManager telManager = getTelephonyManager(context);

        if (telManager == null) {
            return null;
        }

        return telManager.getSimCountryIso();
    }

    /**
     * SIM 카드의 MCC + MNC (Mobile Country Code + Mobile Network Code).
     * <p/>
     * SIM이 없거나 등록되지 않은 상태일 경우, 혹은 SIM 카드 상태를 알 수 없는 경우(GSM 타입의 경우 SIM 카드 미사용, CDMA 타입의 경우 전원이 꺼진 상태 등)에는 null 을
     * 반환합니다.
     *
     * @param context Context
     * @return MCC + MNC
     */
    public static String getSimOperator(@NonNull Context context) {
        TelephonyManager telManager = getTelephonyManager(context);
        if (telManager == null) {
            return null;
        }

        // Only a READY SIM yields an operator. Absent, locked or unknown SIM states return null
        // instead of a stale or empty value.
        if (telManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return null;
        }

        return telManager.getSimOperator();
    }

    /**
     * SIM 카드의 MNO(mobile network operator) 의 이름
     * <p/>
     * 이동 통신사 네트워크 정보를 조회할 수 없는 상태(SIM카드를 구입한 국가와 접속한 국가가 다를때, Wi-Fi 환경, 비행기 모드 등)일 경우 null 이 반환됩니다.
     * <p/>
     * 단말의 제조사나 롬 업체에 따라 다르게 나올 수 있습니다.
     *
     * @param context Context
     * @return SIM 카드 사업자명
     */
    public static String getSimOperatorName(@NonNull Context context) {
        TelephonyManager telManager = getTelephonyManager(context);
        if (telManager == null) {
            return null;
        }

        return telManager.getSimOperatorName();
    }

    /**
     * SIM 카드 시리얼 번호.
     * <p/>
     * <strong>주의!</strong>
     * SIM 카드가 없거나, 카드 삽입 상태를 알 수 없는 경우 null 을 반환합니다.
     * <p>
     * Permission 필요 : {@link android.Manifest.permission#READ_PHONE_STATE}
     * </p>
     *
     * @param context Context
     * @return SIM 카드 시리얼 번호.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSimSerialNumber(@NonNull Context context) {
        TelephonyManager telManager = getTelephonyManager(context);
        if (telManager == null) {
            return null;
        }

        // Same permission rule as getDeviceId: without READ_PHONE_STATE the call throws
        // SecurityException despite the lint suppression.
        return telManager.getSimSerialNumber();
    }

    /**
     * getSystemService returns null when the service is unavailable, which is why each getter
     * checks for null first.
     */
    private static TelephonyManager getTelephonyManager(@NonNull Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
