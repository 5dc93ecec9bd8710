// Stand-in for the Facebook SDK's Profile. Plain: no user ever signs in, so there is no current
// profile.
package com.facebook;

public abstract class Profile {
    public static Profile getCurrentProfile() {
        return null;
    }

    public abstract String getId();
}
