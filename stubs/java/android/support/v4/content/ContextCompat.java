// Stand-in for the Android Support Library (v4)'s ContextCompat. Working: hands each call on to the framework's Context.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
