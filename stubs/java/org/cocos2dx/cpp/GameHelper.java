// Stand-in for BaseGameUtils' GameHelper, the Play Games sign-in helper. Plain: its client never
// connects, so the player is never signed in.
package org.cocos2dx.cpp;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    private final GoogleApiClient mGoogleApiClient;

    public GameHelper(Activity activity) {
        mGoogleApiClient = new GoogleApiClient.Builder(activity).build();
    }

    public void onStart(Activity activity) {
        mGoogleApiClient.connect();
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public boolean isSignedIn() {
        return mGoogleApiClient.isConnected();
    }
}
