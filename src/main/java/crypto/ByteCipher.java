/*
 * Both methods share one layout, the IV followed by the ciphertext and a 16-byte tag, so 5 bytes
 * encrypt to 12 + 5 + 16 = 33 bytes; a changed byte or a wrong key makes decrypt fail.
 */
package crypto;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM encryption of bytes. The AES key is the SHA-256 hash of the given key, and the output
 * starts with the random 12-byte IV. Both methods return null when the cipher fails.
 */
public class ByteCipher {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    @Nullable
    public static byte[] encrypt(@NonNull byte[] data, @NonNull byte[] key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV per call keeps an IV from repeating under one key, which GCM
            // needs, and makes two encryptions of the same data differ.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, toSecretKey(key), new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(data);
            byte[] result = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, result, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, result, IV_LENGTH, sealed.length);
            return result;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    @Nullable
    public static byte[] decrypt(@NonNull byte[] data, @NonNull byte[] key) {
        // Anything shorter cannot hold the IV; input of 12 to 27 bytes holds no whole tag and is
        // rejected by doFinal, which also ends in null.
        if (data.length < IV_LENGTH) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV is read from the first 12 bytes, and the tag length must match encrypt's 128
            // bits for any tag check to pass.
            cipher.init(Cipher.DECRYPT_MODE, toSecretKey(key), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private static SecretKeySpec toSecretKey(byte[] key) throws GeneralSecurityException {
        // Hashing maps a key of any length to 32 bytes, so AES always runs with a 256-bit key.
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key), "AES");
    }
}
