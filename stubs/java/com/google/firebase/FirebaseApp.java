// Stand-in for Firebase's FirebaseApp. Plain: keeps the context it was initialised with.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    public static Context initializedContext;

    public static FirebaseApp initializeApp(Context context) {
        initializedContext = context;
        return new FirebaseApp();
    }

    private FirebaseApp() {
    }
}
