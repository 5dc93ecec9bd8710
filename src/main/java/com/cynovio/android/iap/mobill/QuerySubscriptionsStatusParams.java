/*
 * Bundles the inputs for a subscription status query: a required user ID, a required
 * include-expired flag, and optional headers. A Builder from newBuilder gathers them. build runs
 * two Validate checks, one for a non-empty user ID and one for a set flag, before calling the
 * private constructor, so each built object has passed both. Fields are final and exposed through
 * getters only.
 */
package com.cynovio.android.iap.mobill;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.util.Validate;

import java.util.Map;

/**
 * <p>
 * 구독 상태 조회에 사용하는 파라미터 클래스입니다.
 *
 * <pre class="prettyprint">
 * QuerySubscriptionsStatusParams params = QuerySubscriptionsStatusParams.newBuilder()
 *     .setUserId("userId")
 *     .setIncludeExpiredSubscriptions(true)
 *     .setHeaders(headers)
 *     .build();
 * </pre>
 */
public class QuerySubscriptionsStatusParams {

    @NonNull
    private final String userId;
    private final boolean includeExpiredSubscriptions;
    @Nullable
    private final Map<String, String> headers;

    private QuerySubscriptionsStatusParams(@NonNull String userId, boolean includeExpiredSubscriptions, @Nullable Map<String, String> headers) {
        this.userId = userId;
        this.includeExpiredSubscriptions = includeExpiredSubscriptions;
        this.headers = headers;
    }

    /**
     * {@link QuerySubscriptionsStatusParams} 정보를 만드는 빌더를 반환합니다.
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

    public boolean isIncludeExpiredSubscriptions() {
        return includeExpiredSubscriptions;
    }

    /**
     * {@link QuerySubscriptionsStatusParams} 정보를 만드는 빌더 클래스입니다.
     */
    public static class Builder {
        @Nullable
        private String userId;
        /**
         * Boxed rather than primitive so that a never-set flag stays null and build can tell it
         * apart from false; a caller must call setIncludeExpiredSubscriptions even to ask for
         * false.
         */
        @Nullable
        private Boolean includeExpiredSubscriptions;
        @Nullable
        private Map<String, String> headers;

        public QuerySubscriptionsStatusParams build() {
            Validate.notNullOrEmpty(userId, "User ID cannot be null.");
            Validate.notNull(includeExpiredSubscriptions, "IncludeExpiredSubscriptions cannot be null");
            // The Boolean is unboxed into the constructor's boolean parameter here, after the null
            // check above.
            return new QuerySubscriptionsStatusParams(userId, includeExpiredSubscriptions, headers);
        }

        public Builder setHeaders(@Nullable Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * The primitive argument is boxed on assignment, so after this call the builder field is
         * no longer null.
         */
        public Builder setIncludeExpiredSubscriptions(boolean includeExpiredSubscriptions) {
            this.includeExpiredSubscriptions = includeExpiredSubscriptions;
            return this;
        }

        public Builder setUserId(@NonNull String userId) {
            this.userId = userId;
            return this;
        }
    }
}
