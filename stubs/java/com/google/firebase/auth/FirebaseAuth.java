// Stand-in for Firebase Auth. Plain: no user ever signs in, so a provider sign-in ends in a failed
// task, unless test code, playing the provider's part, has set signInResult.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseAuth {
    private static final FirebaseAuth sInstance = new FirebaseAuth();
    public static AuthResult signInResult;

    public static FirebaseAuth getInstance() {
        return sInstance;
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, FederatedAuthProvider provider) {
        if (signInResult != null) {
            return Tasks.forResult(signInResult);
        }
        return Tasks.forException(new Exception("Sign-in was cancelled."));
    }

    private FirebaseAuth() {
    }
}
