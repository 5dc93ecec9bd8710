// Stand-in for Firebase Auth's OAuthProvider. Plain: no sign-in takes place here, so the provider
// id is not used.
package com.google.firebase.auth;

public final class OAuthProvider extends FederatedAuthProvider {
    public static final class Builder {
        private Builder() {
        }

        public OAuthProvider build() {
            return new OAuthProvider();
        }
    }

    public static Builder newBuilder(String providerId) {
        return new Builder();
    }

    private OAuthProvider() {
    }
}
