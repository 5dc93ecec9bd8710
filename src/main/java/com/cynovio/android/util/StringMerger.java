package com.cynovio.android.util;

import androidx.annotation.NonNull;

/**
 * Combines two strings in an interlaced manner.
 */
public class StringMerger {
    private StringMerger() {
    }

    /**
     * Combines two strings in an interlaced manner.
     * <p>
     * The strings must be either identical in length or have the second string
     * be of no more than one character shorter than the first string.
     *
     * @param first  The first string to be interlaced.
     * @param second The second string to be interlaced.
     * @return A pieced-together string from the two provided strings.
     * @throws IllegalArgumentException Thrown when first is not equal to or
     *                                  exactly one character longer than second.
     */
    public static @NonNull
    String mergeStrings(@NonNull String first, @NonNull String second) {
        final int lengthDiff = first.length() - second.length();

        // Only lengths where first equals second or is exactly one character longer are accepted;
        // any other length difference throws.
        if (lengthDiff < 0 || lengthDiff > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }

        // The capacity is exact, so the builder never grows.
        StringBuilder sb = new StringBuilder(first.length() + second.length());

        // Example: "ace" and "bd" give "abcde"; "ab" and "cd" give "acbd".
        for (int i = 0; i < first.length(); i++) {
            sb.append(first.charAt(i));

            // This is false only on the last pass, when first is one character longer.
            if ((second.length() > i)) {
                sb.append(second.charAt(i));
            }
        }

        return sb.toString();
    }
}
