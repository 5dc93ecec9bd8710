package com.cynovio.android.iap.mobill;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.util.Validate;

import java.util.Map;

/**
 * <p>
 * 상품 정보 조회에 사용하는 파라미터 클래스입니다.
 *
 * <pre class="prettyprint">
 * QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
 *     .setActivated(true)
 *     .setHeaders(headers)
 *     .build();
 * </pre>
 */
public class QueryProductDetailsParams {

    private final boolean activated;
    @Nullable
    private final Map<String, String> headers;

    private QueryProductDetailsParams(boolean activated, @Nullable Map<String, String> headers) {
        this.activated = activated;
        this.headers = headers;
    }

    /**
     * {@link QueryProductDetailsParams} 정보를 만드는 빌더를 반환합니다.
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

    public boolean isActivated() {
        return activated;
    }

    /**
     * {@link QueryProductDetailsParams} 정보를 만드는 빌더 클래스입니다.
     */
    public static class Builder {

        /**
         * This is boxed so an unset value stays null and fails build(). That makes setActivated a
         * required call, unlike queryAllStores in the purchase queries.
         */
        @Nullable
        private Boolean activated;
        @Nullable
        private Map<String, String> headers;

        public QueryProductDetailsParams build() {
            Validate.notNull(activated, "Activated cannot be null.");
            // activated is unboxed into the primitive parameter here. Unboxing a null Boolean
            // throws NullPointerException, so the null check has to come first.
            return new QueryProductDetailsParams(activated, headers);
        }

        public Builder setActivated(@NonNull Boolean activated) {
            this.activated = activated;
            return this;
        }

        public Builder setHeaders(@Nullable Map<String, String> headers) {
            this.headers = headers;
            return this;
        }
    }
}
