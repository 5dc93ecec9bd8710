// Stand-in for Firebase's FirebaseApp. Plain: there is nothing to set up here.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }

    private FirebaseApp() {
    }
}
