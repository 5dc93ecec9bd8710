package com.pridalio.android.iap.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.util.Validate;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is a default implementation of the {@link HttpRequest} interface.
 */
public class DefaultHttpRequest implements HttpRequest {

    /**
     * The builder for the default http request.
     */
    public static class Builder {

        /**
         * The URL to send.
         */
        private URL mUrl;

        /**
         * The method of this request.
         */
        private String mMethod;

        /**
         * The timeout in milliseconds to use when reading the input stream.
         */
        private int mReadTimeout = 5000;

        /**
         * The timeout in milliseconds to use when opening a communications link to the resource referenced.
         */
        private int mConnectTimeout = 5000;

        /**
         * The name and the value set for the request header field.
         */
        private Map<String, String> mHeaders;

        /**
         * The request body to be sent to the remote host.
         */
        private String mBody;

        /**
         * Private so instances come only from newBuilder(). The url and method start null and must
         * be set before build().
         */
        private Builder() {
        }

        /**
         * Sets a general request property specified by the given key and value pair.
         *
         * @param name  the key indicating the request property to set
         * @param value the value assigned to the given request property
         * @return this builder with header
         */
        @NonNull
        public Builder addHeader(String name, String value) {
            // The header map is created on the first addHeader call. A request that never adds a
            // header carries a null map, which HttpClient skips.
            if (mHeaders == null) {
                mHeaders = new HashMap<>();
            }

            // A repeated name replaces the earlier value. HashMap keeps no insertion order, so
            // headers reach the connection in hash order.
            mHeaders.put(name, value);
            return this;
        }

        /**
         * Creates a new instance of the http request with the current configuration.
         *
         * @return an instance of the http request with the current configuration
         */
        @NonNull
        public DefaultHttpRequest build() {
            // Only the url and method are checked. The body may stay null, and both timeouts pass
            // through unchecked, each defaulting to 5000 ms.
            Validate.notNull(mUrl, "Url cannot be null.");
            Validate.notNullOrEmpty(mMethod, "Method cannot be null or empty.");
            return new DefaultHttpRequest(this);
        }

        /**
         * Sets the request body for the output stream.
         *
         * @param body the request body to be sent to the remote host
         * @return this builder with request body
         */
        @NonNull
        public Builder setBody(String body) {
            mBody = body;
            return this;
        }

        /**
         * Sets the connect timeout for the specified value.
         *
         * @param timeout an connection timeout value to be used in milliseconds
         * @return this builder with connection timeout
         */
        @NonNull
        public Builder setConnectTimeout(int timeout) {
            mConnectTimeout = timeout;
            return this;
        }

        /**
         * Sets the method for the specified value.
         *
         * @param method the method for this request, e.g., "GET", "POST", "PUT", "DELETE", etc.
         * @return this builder with method
         */
        @NonNull
        public Builder setMethod(@NonNull String method) {
            mMethod = method;
            return this;
        }

        /**
         * Sets the read timeout for the specified value.
         *
         * @param timeout an read timeout value to be used in milliseconds
         * @return this builder with read timeout
         */
        @NonNull
        public Builder setReadTimeout(int timeout) {
            mReadTimeout = timeout;
            return this;
        }

        /**
         * Sets the URL for the specified value.
         *
         * @param url an URL to be set to this request
         * @return this builder with URL
         * @throws MalformedURLException if the URL is malformed
         */
        @NonNull
        public Builder setUrl(@NonNull String url) throws MalformedURLException {
            // The string is parsed here, so a malformed URL fails at setUrl rather than at build()
            // or execute.
            mUrl = new URL(url);
            return this;
        }

        /**
         * Sets the URL for the specified value.
         *
         * @param url an URL to be set to this request
         * @return this builder with URL
         */
        @NonNull
        public Builder setUrl(@NonNull URL url) {
            mUrl = url;
            return this;
        }
    }

    private URL mUrl;
    private String mMethod;
    private int mReadTimeout;
    private int mConnectTimeout;
    private Map<String, String> mHeaders;
    private String mBody;

    /**
     * The header map is taken by reference. An addHeader call on the same builder after build()
     * also changes the headers of the request already built.
     */
    private DefaultHttpRequest(@NonNull Builder builder) {
        mUrl = builder.mUrl;
        mMethod = builder.mMethod;
        mReadTimeout = builder.mReadTimeout;
        mConnectTimeout = builder.mConnectTimeout;
        mHeaders = builder.mHeaders;
        mBody = builder.mBody;
    }

    /**
     * Creates a new builder for the {@link DefaultHttpRequest}.
     *
     * @return a new builder for the {@link DefaultHttpRequest}
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    @Nullable
    @Override
    public String getBody() {
        return mBody;
    }

    @Override
    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    @Nullable
    @Override
    public Map<String, String> getHeaders() {
        // Null when addHeader was never called on the builder.
        return mHeaders;
    }

    @NonNull
    @Override
    public String getMethod() {
        return mMethod;
    }

    @Override
    public int getReadTimeout() {
        return mReadTimeout;
    }

    @NonNull
    @Override
    public URL getUrl() {
        return mUrl;
    }

}
