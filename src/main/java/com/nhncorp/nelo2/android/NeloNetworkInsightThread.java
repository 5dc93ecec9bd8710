/*
 * Probes each URL in the shared setting list with a timed HTTP GET and queues one NETWORKINSIGHTS
 * event per URL with its latency and status code. The constructor fills in the API version in
 * SettingObject so every event gets an NIVersion value. run walks
 * SettingObject.mPerformanceUrlList in order and pauses 100 ms between URLs. The events go to the
 * queue of InternalNeloLog to be sent from there.
 */
package com.nhncorp.nelo2.android;

import android.text.TextUtils;

import com.nhncorp.nelo2.android.http.DefaultHttpGetRequest;
import com.nhncorp.nelo2.android.http.DefaultHttpResponse;
import com.nhncorp.nelo2.android.http.HttpClient;
import com.nhncorp.nelo2.android.http.HttpRequest;
import com.nhncorp.nelo2.android.util.DLog;

import java.io.IOException;
import java.net.URL;

import org.json.JSONException;

class NeloNetworkInsightThread extends Thread {
    private final String TAG = NeloNetworkInsightThread.class.getName();

    NeloNetworkInsightThread() {

        // TextUtils.isEmpty is true for both null and an empty string, so either one becomes
        // "Unknown". The change is written to the shared SettingObject field that every reader
        // sees.
        if (TextUtils.isEmpty(SettingObject.mApiVersion)) {
            SettingObject.mApiVersion = "Unknown";
        }
    }

    @Override
    public void run() {
        try {
            // A null list means nothing to probe, so the thread ends at once without queueing
            // anything.
            if (SettingObject.mPerformanceUrlList != null) {
                int urlCount = SettingObject.mPerformanceUrlList.length();
                for (int i = 0; i < urlCount; i++) {
                    final String urlPath = SettingObject.mPerformanceUrlList.get(i).toString();

                    NeloEvent event = new NeloEvent();
                    DLog.i(TAG, "Read : " + urlPath);
                    event.put("Url", urlPath);
                    event.put("body", "NETWORKINSIGHTS LOG");
                    event.put("logType", "NETWORKINSIGHTS");

                    event.put("NIVersion", SettingObject.mApiVersion);
                    event.remove("SessionID");

                    try {
                        // MalformedURLException is a subclass of IOException, so a bad URL string
                        // falls into the catch below and still yields an ERROR event instead of
                        // stopping the loop.
                        final URL url = new URL(urlPath);

                        long start = System.currentTimeMillis();

                        final HttpRequest request = new DefaultHttpGetRequest(url);
                        final DefaultHttpResponse response = HttpClient.execute(request, DefaultHttpResponse.class);

                        // Latency is wall-clock milliseconds around the whole request, e.g. a
                        // start of 1000 and an end of 1250 give "250".
                        long latency = (System.currentTimeMillis() - start);
                        String latencyStr = String.valueOf((int) latency);

                        event.put("Latency", latencyStr);
                        event.put("Status", String.valueOf(response.getCode()));
                        event.put("logLevel", "INFO");
                    } catch (IOException e) {
                        // Any I/O failure records -1 for both Latency and Status, so the event
                        // still reaches the queue, marked ERROR.
                        DLog.i(TAG, "Read error: " + e.getMessage());
                        e.printStackTrace();

                        event.put("errorMessage", e.getMessage());

                        event.put("Latency", "-1");
                        event.put("Status", "-1");

                        event.put("logLevel", "ERROR");
                    }

                    DLog.i(TAG, "event : " + event.getData().toString());
                    InternalNeloLog.getInstance().getQueue().put(event);
                    // The 100 ms pause spaces out the probes. An interrupt during it or during put
                    // lands in the outer catch, which ends the loop and skips the remaining URLs.
                    Thread.sleep(100);
                }
            }
        } catch (InterruptedException ie) {
            // Restores the interrupt flag that catching InterruptedException cleared, so code
            // after run can still see it.
            Thread.currentThread().interrupt();
        } catch (IllegalAccessException | InstantiationException | JSONException e) {
            // These exceptions also stop the whole loop, so no URL after the failing one is
            // probed.
            e.printStackTrace();
        }
    }
}
