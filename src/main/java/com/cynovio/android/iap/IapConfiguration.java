package com.cynovio.android.iap;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ServiceZone;
import com.cynovio.android.util.Validate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link IapClient}를 생성하기 위한 설정 정보
 */
@SuppressWarnings("unused")
public class IapConfiguration {

    /**
     * {@link IapConfiguration} 생성을 도와주는 빌더 클래스
     */
    public static class Builder {

        /**
         * The setters store values without checks. All validation happens in build().
         */
        private final Context context;
        private String appKey;
        private ServiceZone serviceZone;
        private String storeCode;
        private IapService.PurchasesUpdatedListener purchasesUpdatedListener;

        private Builder(@NonNull Context context) {
            this.context = context;
            // The service zone is the only default. Leaving it unset gives REAL.
            this.serviceZone = ServiceZone.REAL;
        }

        /**
         * App Key 설정
         *
         * @param appKey App Key
         * @return 설정 구성을 위한 빌더 객체 참조 값
         */
        @NonNull
        public Builder setAppKey(@NonNull String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * 구매내역이 갱신될 때 호출되는 리스너 설정
         *
         * @param purchasesUpdatedListener 구매내역 갱신 이벤트를 처리할 리스너
         * @return 설정 구성을 위한 빌더 객체 참조 값
         */
        @NonNull
        public Builder setPurchasesUpdatedListener(@NonNull IapService.PurchasesUpdatedListener purchasesUpdatedListener) {
            this.purchasesUpdatedListener = purchasesUpdatedListener;
            return this;
        }

        /**
         * {@link ServiceZone} 값
         * {@link ServiceZone} 기본 값은 {@link ServiceZone#REAL}
         *
         * @param serviceZone {@link ServiceZone} 값
         * @return 설정 구성을 위한 빌더 객체 참조 값
         */
        @NonNull
        public Builder setServiceZone(@NonNull ServiceZone serviceZone) {
            this.serviceZone = serviceZone;
            return this;
        }

        /**
         * Store Code 설정
         *
         * @param storeCode Store Code
         * @return 설정 구성을 위한 빌더 객체 참조 값
         */
        @NonNull
        public Builder setStoreCode(@NonNull String storeCode) {
            this.storeCode = storeCode;
            return this;
        }

        /**
         * {@link IapConfiguration} 객체 생성
         *
         * @return 생성된 {@link IapConfiguration}
         */
        public IapConfiguration build() {
            // The listener is required even though toJsonObject never serializes it. The Context
            // is stored as given, not converted to the application context.
            Validate.notNull(context, "Context cannot be null or empty.");
            Validate.notNullOrEmpty(appKey, "App key cannot be null or empty.");
            Validate.notNullOrEmpty(storeCode, "Store code cannot be null or empty.");
            Validate.notNull(purchasesUpdatedListener, "Purchases updated listener cannot be null.");
            Validate.notNull(serviceZone, "Service zone cannot be null.");

            return new IapConfiguration(this);
        }
    }

    private static final String KEY_APP_KEY = "appKey";
    private static final String KEY_SERVICE_ZONE = "serviceZone";
    private static final String KEY_STORE_CODE = "storeCode";

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    private final Context context;
    private final String appKey;
    private final ServiceZone serviceZone;
    private final String storeCode;
    private final IapService.PurchasesUpdatedListener purchasesUpdatedListener;

    private IapConfiguration(@NonNull Builder builder) {
        context = builder.context;
        appKey = builder.appKey;
        storeCode = builder.storeCode;
        purchasesUpdatedListener = builder.purchasesUpdatedListener;
        serviceZone = builder.serviceZone;
    }

    /**
     * App Key 반환
     *
     * @return App Key
     */
    @NonNull
    public String getAppKey() {
        return appKey;
    }

    /**
     * {@link Context} 객체 반환
     *
     * @return {@link Context} 객체
     */
    @NonNull
    public Context getContext() {
        return context;
    }

    /**
     * 구매내역이 갱신될 때 호출되는 리스너 반환
     *
     * @return {@link IapService.PurchasesUpdatedListener}
     */
    @NonNull
    public IapService.PurchasesUpdatedListener getPurchasesUpdatedListener() {
        return purchasesUpdatedListener;
    }

    /**
     * 설정된 {@link ServiceZone} 값 반환
     * 기본값: {@link ServiceZone#REAL}
     *
     * @return {@link ServiceZone}
     */
    @NonNull
    public ServiceZone getServiceZone() {
        return serviceZone;
    }

    /**
     * Store Code 반환
     *
     * @return Store Code
     */
    @NonNull
    public String getStoreCode() {
        return storeCode;
    }

    /**
     * 설정 정보를 {@link JSONObject}에 변환해서 반환
     *
     * @return JSONObject
     * @throws JSONException Json object 생성에 실패했을 경우 발생
     */
    @NonNull
    public JSONObject toJsonObject() throws JSONException {
        // Context and listener are omitted. putOpt skips null values, but build() has already
        // rejected nulls for these three keys, so they are always present.
        return new JSONObject()
                .putOpt(KEY_APP_KEY, appKey)
                .putOpt(KEY_STORE_CODE, storeCode)
                .putOpt(KEY_SERVICE_ZONE, serviceZone.name());
    }

    /**
     * Json format으로 pretty string 변환해서 반환
     *
     * @return Json format의 pretty string
     */
    @Nullable
    public String toJsonPrettyString() {
        String jsonString = null;
        try {
            // Indents nested values by two spaces.
            jsonString = toJsonObject().toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null when JSON building fails, in which case toString() prints "IapConfiguration: null".
        return jsonString;
    }

    /**
     * Json format으로 string 변환해서 반환
     *
     * @return Json format의 string
     */
    @Nullable
    public String toJsonString() {
        String jsonString = null;
        try {
            jsonString = toJsonObject().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * {@link #toJsonPrettyString()}의 결과에 접두어를 붙여 반환
     *
     * @return Json format의 pretty string
     */
    @Override
    public String toString() {
        return "IapConfiguration: " + toJsonPrettyString();
    }
}
