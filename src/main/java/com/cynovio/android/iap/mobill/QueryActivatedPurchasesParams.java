/*
 * Carries the inputs for a query of activated purchases: a required user ID, a flag for querying
 * all stores, and optional request headers. Callers get a Builder from newBuilder, call its
 * setters in any order, and call build last. build checks the user ID through
 * Validate.notNullOrEmpty and only then passes the three builder values to the private
 * constructor. The resulting object has getters only and exists only after that check.
 */
package com.cynovio.android.iap.mobill;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.util.Validate;

import java.util.Map;

/**
 * <p>
 * 활성화된 구매 내역 조회에 사용하는 파라미터 클래스입니다.
 *
 * <pre class="prettyprint">
 * QueryActivatedPurchasesParams params = QueryActivatedPurchasesParams.newBuilder()
 *     .setUserId("userId")
 *     .setQueryAllStores(true)
 *     .setHeaders(headers)
 *     .build();
 * </pre>
 */
public class QueryActivatedPurchasesParams {

    @NonNull
    private final String userId;
    /**
     * Comes from the builder unchanged; if setQueryAllStores was never called, this is false, the
     * default for a boolean field.
     */
    private final boolean queryAllStores;
    @Nullable
    private final Map<String, String> headers;

    private QueryActivatedPurchasesParams(@NonNull String userId, boolean queryAllStores, @Nullable Map<String, String> headers) {
        this.userId = userId;
        this.queryAllStores = queryAllStores;
        // The map reference is kept as given, so later changes the caller makes to that map show
        // through getHeaders.
        this.headers = headers;
    }

    /**
     * {@link QueryActivatedPurchasesParams} 정보를 만드는 빌더를 반환합니다.
     *
     * @return {@link Builder} 인스턴스를 반환합니다.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    @Nullable
    public Map<String, String> getHeaders() {
        return headers;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public boolean isQueryAllStores() {
        return queryAllStores;
    }

    /**
     * {@link QueryActivatedPurchasesParams} 정보를 만드는 빌더 클래스입니다.
     */
    public static class Builder {
        @Nullable
        private String userId;
        private boolean queryAllStores;
        @Nullable
        private Map<String, String> headers;

        public QueryActivatedPurchasesParams build() {
            Validate.notNullOrEmpty(userId, "User ID cannot be null.");
            return new QueryActivatedPurchasesParams(userId, queryAllStores, headers);
        }

        public Builder setHeaders(@Nullable Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setQueryAllStores(boolean queryAllStores) {
            this.queryAllStores = queryAllStores;
            return this;
        }

        public Builder setUserId(@NonNull String userId) {
            this.userId = userId;
            return this;
        }
    }
}
