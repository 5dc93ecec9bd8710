// Stand-in for the Facebook SDK's FacebookSdk. Plain: keeps the context it was initialised with.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context;
    }

    private FacebookSdk() {
    }
}
