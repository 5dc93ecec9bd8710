package com.pridalio.android.iap.util;

import androidx.annotation.NonNull;

public final class Reflection {

    private Reflection() {
    }

    /**
     * Creates an instance of the named class through its public no-argument constructor.
     */
    @NonNull
    public static Object newInstance(@NonNull String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        return Class.forName(className).newInstance();
    }
}
