package com.cynovio.android.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class TextUtil {
    /**
     * Returns true if the text is null or has length 0.
     */
    public static boolean isEmpty(@Nullable CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
