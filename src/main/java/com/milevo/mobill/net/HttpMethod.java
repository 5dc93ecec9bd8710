package com.milevo.mobill.net;

/**
 * HTTP methods of the SDK's requests; POST is the only one they use.
 */
public enum HttpMethod {
    POST
}
