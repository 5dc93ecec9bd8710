// Stand-in for the Facebook SDK's GraphResponse. Plain: holds the error of a failed request.
package com.facebook;

public final class GraphResponse {
    private final String mError;

    GraphResponse(String error) {
        mError = error;
    }

    @Override
    public String toString() {
        return "{GraphResponse: error: " + mError + "}";
    }
}
