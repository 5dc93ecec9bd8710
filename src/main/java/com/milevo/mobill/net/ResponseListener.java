package com.milevo.mobill.net;

/**
 * Receives exactly one of a response or the exception that ended the request.
 */
public interface ResponseListener<T> {
    void onComplete(T response);

    void onException(Exception e);
}
