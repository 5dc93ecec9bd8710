// Stand-in for Google Play services' GoogleSignInApi. Plain: the sign-in screen's intent is started
// for a result as usual, and whatever comes back is read as a failed sign-in, unless test code,
// playing Google's part, has set signedInAccount.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static GoogleSignInAccount signedInAccount;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(signedInAccount);
    }
}
