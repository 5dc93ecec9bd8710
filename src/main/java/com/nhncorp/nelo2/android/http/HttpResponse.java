/*
 * Fluent setters for the response code, message and body; each returns the response so calls can
 * chain.
 */
package com.nhncorp.nelo2.android.http;

public interface HttpResponse {
    HttpResponse setCode(int code);

    HttpResponse setMessage(String message);

    HttpResponse setBody(String body);
}
