package com.cynovio.android.util;

import androidx.annotation.Nullable;

import java.util.Objects;

public class ObjectUtil {
    /**
     * Returns true if both are null or a equals b.
     */
    public static boolean equals(@Nullable Object a, @Nullable Object b) {
        return Objects.equals(a, b);
    }
}
