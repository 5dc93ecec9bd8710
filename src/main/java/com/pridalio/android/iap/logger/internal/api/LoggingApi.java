/*
 * Sends batches of log records to the collector as one JSON POST. newApi fixes the protocol
 * version and the endpoint source once. call then serializes every record into a JSON array and
 * executes the request synchronously through HttpClient, so it must run on a worker thread.
 */
package com.pridalio.android.iap.logger.internal.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.milevo.mobill.net.HttpMethod;
import com.pridalio.android.iap.http.DefaultHttpRequest;
import com.pridalio.android.iap.http.HttpClient;
import com.pridalio.android.iap.http.HttpResponse;
import com.pridalio.android.iap.logger.internal.log.LogData;
import com.pridalio.android.iap.util.Json;
import com.cynovio.android.util.Validate;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;

public class LoggingApi {

    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 5000;

    private final String mVersion;
    private final CollectorUrl mUrl;

    private LoggingApi(@NonNull String version) {
        mVersion = version;
        mUrl = CollectorUrl.newUrl();
    }

    @NonNull
    public static LoggingApi newApi(@NonNull String version) {
        return new LoggingApi(version);
    }

    @NonNull
    private static String toJson(@NonNull Collection<? extends LogData> logDatas) throws JSONException {
        List<Object> data = new ArrayList<>();
        for (LogData logData : logDatas) {
            data.add(logData.get());
        }

        return new Json(data).toString();
    }

    @Nullable
    @WorkerThread
    public HttpResponse call(@NonNull Collection<? extends LogData> logDatas) throws IOException {
        // Checks that the caller is off the main thread, because the request below blocks until
        // the server answers or a timeout expires.
        Validate.runningNotOnUiThread(
                LoggingApi.class.getCanonicalName() + "#call(Collection<LogData>) method should be called from the worker thread"
        );
        HttpResponse response;
        // Only a serialization failure yields null; an IOException from the network or from a
        // malformed endpoint (MalformedURLException is an IOException) propagates to the caller.
        try {
            URL url = mUrl.getLoggingUrl(mVersion);
            response = HttpClient.execute(DefaultHttpRequest.newBuilder()
                    .setUrl(url)
                    .setMethod(HttpMethod.POST.name())
                    .addHeader("Content-Type", "application/json")
                    .setConnectTimeout(CONNECT_TIMEOUT)
                    .setReadTimeout(READ_TIMEOUT)
                    .setBody(toJson(logDatas))
                    .build());
        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        }

        return response;
    }

}
