// Stand-in for Firebase Auth's OAuthProvider. Plain: keeps its provider id.
package com.google.firebase.auth;

public final class OAuthProvider extends FederatedAuthProvider {
    private final String mProviderId;

    public static final class Builder {
        private final String mProviderId;

        private Builder(String providerId) {
            mProviderId = providerId;
        }

        public OAuthProvider build() {
            return new OAuthProvider(mProviderId);
        }
    }

    public static Builder newBuilder(String providerId) {
        return new Builder(providerId);
    }

    private OAuthProvider(String providerId) {
        mProviderId = providerId;
    }

    @Override
    public String getProviderId() {
        return mProviderId;
    }
}
