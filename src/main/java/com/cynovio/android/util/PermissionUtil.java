package com.cynovio.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.annotation.NonNull;

/**
 * Permission utilities.
 */
public class PermissionUtil {
    private PermissionUtil() {
    }

    /**
     * Indicates whether the specified Android permissions is granted.
     *
     * @param context    Context.
     * @param permission Android permission.
     * @return Returns {@code true} if the permission is granted, {@code false} otherwise.
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull final String permission) {
        // Passing this process's own pid and uid checks what the app itself was granted, not what
        // a calling process was granted.
        final int result = context.checkPermission(permission, Process.myPid(), Process.myUid());
        return result == PackageManager.PERMISSION_GRANTED;
    }
}
