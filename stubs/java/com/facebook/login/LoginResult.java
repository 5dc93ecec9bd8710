// Stand-in for the Facebook SDK's LoginResult, the result of a successful login. Plain: none is
// ever made here.
package com.facebook.login;

import com.facebook.AccessToken;

public abstract class LoginResult {
    public abstract AccessToken getAccessToken();
}
