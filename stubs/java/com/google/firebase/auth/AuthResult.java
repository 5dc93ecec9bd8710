// Stand-in for Firebase Auth's AuthResult, the result of a sign-in. Plain: none is ever made here.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
