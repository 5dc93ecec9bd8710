package com.pridalio.android.iap.http;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.cynovio.android.util.Validate;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * This class is a client for the requests.
 */
public class HttpClient {

    /**
     * Request the http connection.
     *
     * @param request an request object, including the request headers, URL, and request body
     * @return the {@link HttpResponse}, including the response code, body, and message
     * @throws IOException if an I/O exception is occurred
     */
    @WorkerThread
    public static HttpResponse execute(@NonNull HttpRequest request) throws IOException {
        return execute(request, DefaultHttpResponse.class);
    }

    /**
     * Request the http connection.
     *
     * @param request   an request object, including the request headers, URL, and request body
     * @param tClass    the response class to instantiate and fill with the response code, body, and message
     * @param <T>       a desired response type
     * @return the {@link HttpResponse}, including the response code, body, and message
     * @throws IOException if an I/O exception is occurred
     */
    @WorkerThread
    public static <T extends HttpResponse> T execute(@NonNull HttpRequest request, @NonNull Class<T> tClass) throws IOException {
        // Network I/O must stay off the main thread. This check runs before any connection is
        // opened.
        Validate.runningNotOnUiThread(HttpClient.class.getCanonicalName() + "#execute(HttpRequest, Class<T>) method should be called from the worker thread");
        Validate.notNull(request, "request cannot be null");

        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;
        T response;
        int code;
        String message;
        String responseBody = null;

        try {
            connection = (HttpURLConnection) request.getUrl().openConnection();
            connection.setReadTimeout(request.getReadTimeout());
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setRequestMethod(request.getMethod());
            connection.setDoInput(true);

            if (!"GET".equals(request.getMethod())) {
                connection.setDoOutput(true);
            }

            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // Request properties must be set before connect(). Once the connection is open
                    // they can no longer be changed.
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            connection.connect();

            // The body is written after connect() and before getResponseCode(), which completes
            // the request and reads the status. Text is encoded as UTF-8.
            String body = request.getBody();
            if (body != null) {
                os = connection.getOutputStream();
                if (os != null) {
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    bw.write(body);
                    bw.flush();
                    bw.close();

                    os.close();
                }
            }

            code = connection.getResponseCode();
            message = connection.getResponseMessage();

            // Only a 200 response body is read. For any other code the body stays null and the
            // error stream is not read.
            if (code == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();

                if (is != null) {
                    // This reader uses the platform default charset, while the request body is
                    // written as UTF-8.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder stringBuilder = new StringBuilder();
                    char[] buffer = new char[1024];
                    int count;
                    while ((count = reader.read(buffer)) != -1) {
                        stringBuilder.append(buffer, 0, count);
                    }

                    responseBody = stringBuilder.toString();
                }
            }

            try {
                // tClass needs an accessible no-argument constructor. A reflection failure
                // surfaces as IllegalStateException, not IOException.
                response = tClass.newInstance();
                response.setCode(code);
                response.setMessage(message);
                response.setBody(responseBody);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }

            return response;
        } finally {
            // A failure while closing is only printed, so it cannot replace the returned response
            // or an exception already thrown. disconnect() still runs.
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
