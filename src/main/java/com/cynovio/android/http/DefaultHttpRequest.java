/*
 * Describes one HTTP request as fixed values that an HTTP client reads through the HttpRequest
 * getters: URL, method, timeouts, headers and body. The values are gathered in the nested Builder,
 * which is obtained only from newBuilder. When build succeeds, the private constructor copies them
 * field by field into the request.
 */
package com.cynovio.android.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.util.Validate;
import com.pridalio.android.iap.http.HttpRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DefaultHttpRequest implements HttpRequest {

    private URL url;
    private String method;
    private int readTimeout;
    private int connectTimeout;
    private Map<String, String> headers;
    private String body;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Nullable
    @Override
    public String getBody() {
        return body;
    }

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Null when no header was ever added through the builder.
     */
    @Nullable
    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @NonNull
    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }

    @NonNull
    @Override
    public URL getUrl() {
        return url;
    }

    /**
     * The headers map is assigned by reference, not copied, so a builder that keeps adding headers
     * after build also changes the headers of requests it already built.
     */
    private DefaultHttpRequest(@NonNull Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.readTimeout = builder.readTimeout;
        this.connectTimeout = builder.connectTimeout;
        this.headers = builder.headers;
        this.body = builder.body;
    }

    public static class Builder {
        private URL url;
        private String method;
        /**
         * Both timeouts default to 5000; LoggingHttpClient passes them to HttpURLConnection, which
         * reads them as milliseconds.
         */
        private int readTimeout = 5000;
        private int connectTimeout = 5000;
        private Map<String, String> headers;
        private String body;

        private Builder() {
        }

        @NonNull
        public DefaultHttpRequest build() {
            Validate.notNull(url, "Url cannot be null.");
            Validate.notNullOrEmpty(method, "Method cannot be null or empty.");
            return new DefaultHttpRequest(this);
        }

        @NonNull
        public Builder addHeader(String key, String value) {
            if (this.headers == null) {
                headers = new HashMap<>();
            }
            headers.put(key, value);
            return this;
        }

        @NonNull
        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        @NonNull
        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        @NonNull
        public Builder setMethod(@NonNull String method) {
            this.method = method;
            return this;
        }

        @NonNull
        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        @NonNull
        public Builder setUrl(@NonNull URL url) {
            this.url = url;
            return this;
        }

        @NonNull
        public Builder setUrl(@NonNull String url) throws MalformedURLException {
            this.url = new URL(url);
            return this;
        }
    }
}
