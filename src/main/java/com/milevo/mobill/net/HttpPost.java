/*
 * Sends a POST request over an HttpURLConnection and returns the response body as a string, or
 * throws an IOException that carries the status, headers and error body. The body is built from
 * the inherited parameters, encoded either as URL form parameters or as JSON depending on
 * bodyType, and the Content-Type header is set to match before anything is written. Request and
 * response are also written to DebugLog, along with the elapsed time from opening the connection
 * to reading the status code.
 */
package com.milevo.mobill.net;

import com.google.gson.Gson;
import com.milevo.mobill.util.CodecUtils;
import com.milevo.mobill.util.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpPost extends OKHttpTemplate {
    HttpPost(String url) {
        super(url);
    }

    /**
     * Both branches end as UTF-8 bytes; getResponse calls this twice, once to send the body and
     * once to log it, so the parameters are encoded twice per request.
     */
    private byte[] parametersToByteValue() throws UnsupportedEncodingException {
        return (bodyType.equals(BodyType.NORMAL) ?
                CodecUtils.encodeURLParameters(parameters) :
                new Gson().toJson(parameters))
                .getBytes("utf-8");
    }

    @Override
    String getResponse() throws IOException {
        long operationStartTime = System.currentTimeMillis();

        HttpURLConnection httpUrlConnection = client.open(new URL(url));

        // Request properties must be set before getOutputStream connects, so the Content-Type
        // choice has to come first.
        if (bodyType.equals(BodyType.NORMAL)) {
            httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } else {
            httpUrlConnection.setRequestProperty("Content-Type", "application/json");
        }

        InputStream response = null;
        OutputStream output = null;

        try {
            // The method must be set before getOutputStream, because opening the output stream
            // connects the request.
            httpUrlConnection.setRequestMethod(HttpMethod.POST.name());
            output = httpUrlConnection.getOutputStream();
            output.write(parametersToByteValue());
            // Closing the output finishes the request body before getResponseCode waits for the
            // server's reply.
            output.close();

            String responseBody;
            int responseCode = httpUrlConnection.getResponseCode();
            // This time covers connecting, writing and waiting for the status line, but not
            // reading the body, which happens later.
            long responseTime = System.currentTimeMillis() - operationStartTime;

            DebugLog.d("------------------------------ HTTP Request -------------------------------------------------------");
            DebugLog.d("URL: %s", url);
            DebugLog.d("Method: %s", HttpMethod.POST.name());
            DebugLog.d("[RequestBody]\n%s", new String(parametersToByteValue(), "utf-8"));
            DebugLog.d("---------------------------------------------------------------------------------------------------");

            // Only 200 and 201 count as success; any other code, including other 2xx codes such as
            // 204, goes to the error branch.
            if (responseCode == HttpURLConnection.HTTP_OK
                    || responseCode == HttpURLConnection.HTTP_CREATED) {
                response = httpUrlConnection.getInputStream();
                responseBody = CodecUtils.readStreamToString(response);
                DebugLog.d("------------------------------ HTTP Response ------------------------------------------------------");
                DebugLog.d("responseCode: %d, responseTime:%dm/s", responseCode, responseTime);
                DebugLog.d("[ResponseBody]\n%s", responseBody);
                DebugLog.d("---------------------------------------------------------------------------------------------------");
            } else {
                // The exception message joins the status code, status message, arranged headers
                // and the error stream text, so callers see the server's error body in
                // getMessage().
                IOException ioException = new IOException("HTTP Response - " + httpUrlConnection.getResponseCode() + " " +
                        httpUrlConnection.getResponseMessage() + "\n" +
                        "[HEADERS]" + "\n" +
                        getArrangedHeaders(httpUrlConnection.getHeaderFields()) +
                        "[BODY]" + "\n" +
                        CodecUtils.readStreamToString(httpUrlConnection.getErrorStream()));

                DebugLog.e(ioException);

                throw ioException;
            }
            return responseBody;
        } finally {
            CodecUtils.closeQuietly(output);
            CodecUtils.closeQuietly(response);
        }
    }
}
