// Stand-in for the Facebook SDK's Profile. Plain: no user ever signs in, so there is no current
// profile unless test code, playing Facebook's part, sets one.
package com.facebook;

public abstract class Profile {
    public static Profile currentProfile;

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public abstract String getId();
}
