/*
 * Looks up each byte's high, then low, four bits in a digit table.
 */
package encoding;

import androidx.annotation.NonNull;

/**
 * Encodes bytes as lower-case hex text, two characters per byte.
 */
public class HexEncoder {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    @NonNull
    public static String toHexString(@NonNull byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension: byte -1 shifts to -1, and & 0x0f turns that into
            // index 15.
            chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(chars);
    }
}
