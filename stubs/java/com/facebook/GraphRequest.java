// Stand-in for the Facebook SDK's GraphRequest. Plain: the Graph API cannot be reached here, so a
// request completes with an error response and no object.
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback mCallback;

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    private GraphRequest(GraphJSONObjectCallback callback) {
        mCallback = callback;
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        mCallback.onCompleted(null, new GraphResponse("the Graph API is not reachable"));
    }
}
