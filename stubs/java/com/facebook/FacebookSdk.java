// Stand-in for the Facebook SDK's FacebookSdk. Plain: there is nothing to set up here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }

    private FacebookSdk() {
    }
}
