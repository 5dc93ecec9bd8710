/*
 * Sends one HTTP request over HttpURLConnection and returns the result as an instance of a
 * response class the caller chooses. execute runs three steps in order: it opens and connects the
 * connection, writes the body if there is one, then reads status and body into a new response
 * object. The connection is disconnected in a finally block whatever happens. Each phase wraps its
 * IOException in its own exception type, so callers can tell a failed connect from a failed write
 * or a failed read.
 */
package com.cynovio.android.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.cynovio.android.util.Validate;
import com.pridalio.android.iap.http.HttpRequest;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class LoggingHttpClient {
    @NonNull
    @WorkerThread
    public static <T extends HttpResponse> T execute(@NonNull HttpRequest request, @NonNull Class<T> responseClass)
            throws ConnectionException, TransmissionException, ResponseException {
        // This check comes first, before any network work is started.
        Validate.runningNotOnUiThread(LoggingHttpClient.class.getCanonicalName()
                + "#execute(HttpRequest, Class<T>) method should be called from the worker thread");
        Validate.notNull(request, "request cannot be null");
        // Declared outside the try so the finally block can disconnect whatever was opened, even
        // when writing or reading throws.
        HttpURLConnection connection = null;
        try {
            connection = openConnection(request);
            writeRequestBody(connection, request);
            return readResponse(connection, responseClass);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @NonNull
    private static HttpURLConnection openConnection(@NonNull HttpRequest request) throws ConnectionException {
        try {
            return openConnection(request.getUrl(),
                    request.getConnectTimeout(),
                    request.getReadTimeout(),
                    request.getMethod(),
                    request.getHeaders());
        } catch (IOException e) {
            throw new ConnectionException(e);
        }
    }

    @NonNull
    private static HttpURLConnection openConnection(@NonNull URL url,
                                                    int connectTimeout,
                                                    int readTimeout,
                                                    @NonNull String method,
                                                    @Nullable Map<String, String> headers)
            throws IOException {
        // All settings are applied before connect below, because HttpURLConnection does not accept
        // changes to request settings once it is connected.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connectTimeout);
        connection.setRequestMethod(method);
        connection.setDoInput(true);
        // Only POST turns on output; for other methods the connection is not set up to send a
        // body.
        if ("POST".equals(method)) {
            connection.setDoOutput(true);
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        connection.connect();
        return connection;
    }

    private static void writeRequestBody(@NonNull HttpURLConnection connection, @NonNull HttpRequest request)
            throws TransmissionException {
        final String body = request.getBody();
        if (body != null) {
            try {
                writeBody(connection, body);
            } catch (IOException e) {
                throw new TransmissionException(e);
            }
        }
    }

    private static void writeBody(@NonNull HttpURLConnection connection, @NonNull String body) throws IOException {
        OutputStream out = null;
        OutputStreamWriter outWriter = null;
        BufferedWriter bufferWriter = null;
        try {
            // The body is encoded as UTF-8 and flushed before the finally block closes the
            // wrappers and then the stream, each through closeQuietly so one failing close does
            // not stop the rest.
            out = connection.getOutputStream();
            if (out != null) {
                outWriter = new OutputStreamWriter(out, "UTF-8");
                bufferWriter = new BufferedWriter(outWriter);
                bufferWriter.write(body);
                bufferWriter.flush();
            }
        } finally {
            closeQuietly(bufferWriter);
            closeQuietly(outWriter);
            closeQuietly(out);
        }
    }

    @NonNull
    private static <T extends HttpResponse> T readResponse(@NonNull HttpURLConnection connection,
                                                           @NonNull Class<T> responseClass)
            throws ResponseException {
        final T response;
        try {
            // responseClass needs an accessible no-argument constructor; any reflection failure
            // becomes an unchecked IllegalStateException, not a ResponseException.
            response = responseClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        try {
            fillResponse(connection, response);
        } catch (IOException e) {
            throw new ResponseException(e);
        }
        return response;
    }

    private static <T extends HttpResponse> void fillResponse(@NonNull HttpURLConnection connection,
                                                              @NonNull T response)
            throws IOException {
        final int code = connection.getResponseCode();
        final String message = connection.getResponseMessage();

        String body = null;
        // The body is read only for status 200; for any other code, such as 404, the response gets
        // the code and message but a null body.
        if (code == HttpURLConnection.HTTP_OK) {
            InputStream in = null;
            InputStreamReader isr = null;
            BufferedReader reader = null;
            try {
                in = connection.getInputStream();
                if (in != null) {
                    // No charset is given, so bytes are decoded with the platform default charset.
                    isr = new InputStreamReader(in);
                    reader = new BufferedReader(isr);
                    final StringBuilder sb = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so a body with lines "a" and "b" is stored as
                    // "ab".
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    body = sb.toString();
                }
            } finally {
                closeQuietly(reader);
                closeQuietly(isr);
                closeQuietly(in);
            }
        }
        // The setters run only after reading has succeeded; if reading throws, the caller gets a
        // ResponseException and no response.
        response.setCode(code);
        response.setMessage(message);
        response.setBody(body);
    }

    /**
     * Ignores null so it can be called for streams that were never opened. It prints a failed
     * close instead of throwing, so it cannot replace an exception already in flight.
     */
    private static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the three exception types marks the phase that failed, reusing the cause's message
     * and keeping the cause.
     */
    public static class ConnectionException extends IOException {
        private static final long serialVersionUID = 7289528758219985652L;

        public ConnectionException(Throwable e) {
            super(e.getMessage(), e);
        }
    }

    public static class TransmissionException extends IOException {
        private static final long serialVersionUID = 5332300265208390959L;

        public TransmissionException(Throwable e) {
            super(e.getMessage(), e);
        }
    }

    public static class ResponseException extends IOException {
        private static final long serialVersionUID = 2412252602649771719L;

        public ResponseException(Throwable e) {
            super(e.getMessage(), e);
        }
    }
}
