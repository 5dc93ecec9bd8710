// Stand-in for Firebase Auth's FederatedAuthProvider, a sign-in provider such as Apple. Plain.
package com.google.firebase.auth;

public abstract class FederatedAuthProvider {
}
