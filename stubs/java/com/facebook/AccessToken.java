// Stand-in for the Facebook SDK's AccessToken, the token of a signed-in user. Plain: none is ever
// made here.
package com.facebook;

public abstract class AccessToken {
    public abstract String getUserId();
}
