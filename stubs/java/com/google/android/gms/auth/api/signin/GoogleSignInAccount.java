// Stand-in for Google Play services' GoogleSignInAccount, a signed-in Google account. Plain: none
// is ever made here.
package com.google.android.gms.auth.api.signin;

public abstract class GoogleSignInAccount {
    public abstract String getId();
}
