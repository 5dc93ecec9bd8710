// Stand-in for the Facebook SDK's AccessToken, the token of a signed-in user. Plain: none is ever
// made here, so there is no current token unless a login that test code plays succeeds.
package com.facebook;

public abstract class AccessToken {
    public static AccessToken currentAccessToken;

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public abstract String getUserId();
}
