/*
 * Parses a request's response body into a JSONObject off the main thread and reports the outcome
 * on the main looper. Each call starts a new thread, so several calls on one runner can be in
 * flight at once and finish in any order.
 */
package com.milevo.mobill.net;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Runs a request on its own thread and hands the JSON response, or the exception, to the listener
 * once, on the main thread.
 */
public class JSONRequestRunner {

    private final AbstractRequest request;

    public JSONRequestRunner(AbstractRequest.Builder builder) {
        // build returns the builder's own request object, so changes made to the builder
        // afterwards still reach this runner.
        this.request = builder.build();
    }

    public void call(final ResponseListener<JSONObject> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject response = null;
                Exception exception = null;
                try {
                    // A body that is not a JSON object is caught here like an I/O failure and
                    // reaches the listener as its exception.
                    response = new JSONObject(request.getResponse());
                } catch (Exception e) {
                    exception = e;
                }

                final JSONObject finalResponse = response;
                final Exception finalException = exception;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalException != null) {
                            listener.onException(finalException);
                        } else {
                            listener.onComplete(finalResponse);
                        }
                    }
                });
            }
        }).start();
    }
}
