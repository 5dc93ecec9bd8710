package com.cynovio.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.CynoVioLog;
import com.cynovio.android.security.HashAlgorithm;

import java.security.NoSuchAlgorithmException;

import crypto.ByteCipher;

/**
 * SharedPreferences for secure storage of string key/values.
 */
public class SecurePreferences {
    private static final String TAG = "SecurePreferences";
    /**
     * Context.
     */
    private final Context context;
    /**
     * The name of the SharedPreferences file.
     */
    private final String preferenceName;
    /**
     * Secure SharedPreferences key.
     */
    private final String key;

    /**
     * Constructor.
     *
     * @param context        Context.
     * @param preferenceName The name of the SharedPreferences file.
     * @param key            Secure SharedPreferences key.
     */
    public SecurePreferences(@NonNull Context context, @NonNull String preferenceName, @NonNull String key) {
        this.context = context;
        this.preferenceName = preferenceName;
        this.key = key;
    }

    /**
     * Constructor.
     *
     * @param context        Context.
     * @param preferenceName The name of the SharedPreferences file.
     */
    public SecurePreferences(@NonNull Context context, @NonNull String preferenceName) {
        // The key depends on the signing certificate, so values stored under one certificate are
        // encrypted with a different key than builds signed with another.
        this(context, preferenceName, getSignatureHash(context));
    }

    /**
     * Returns the MD5 hash value of the signature of an app.
     *
     * @param context Context.
     * @return MD5 hash value of the app signature.
     */
    @SuppressLint("PackageManagerGetSignatures")
    private static @NonNull
    String getSignatureHash(@NonNull Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves packageInfo null, which falls through to the fixed fallback
            // key below.
            e.printStackTrace();
        }

        if (packageInfo != null) {
            Signature[] signatures = packageInfo.signatures;
            if (signatures != null && signatures.length > 0) {
                try {
                    final HashAlgorithm md5 = HashAlgorithm.md5();
                    // Only the first signature is hashed; any further signers do not affect the
                    // key.
                    final byte[] signatureBytes = packageInfo.signatures[0].toByteArray();
                    return md5.hash(signatureBytes).toString();
                } catch (NoSuchAlgorithmException ignored) {
                }
                // When MD5 is unavailable the fixed fallback key is returned without the warning
                // that is logged below.
                return "FALLBACK_KEY_PLACEHOLDER";
            }
        }
        CynoVioLog.w(TAG, "Failed to get application information or signature.");
        return "FALLBACK_KEY_PLACEHOLDER";
    }

    /**
     * Returns a string encrypted with the key.
     *
     * @param value String to encrypt.
     * @return Encrypted string.
     */
    private @Nullable
    String encrypt(@NonNull String value) {
        // getBytes() and new String() in decrypt both use the platform default charset, which on
        // Android is UTF-8, so the round trip is symmetric.
        byte[] encryptedBytes = ByteCipher.encrypt(value.getBytes(), key.getBytes());
        if (encryptedBytes == null) {
            // A null result reaches putString, where the editor treats a null value like remove().
            return null;
        }
        // NO_WRAP keeps the stored value on one line; decrypt must decode with the same flag.
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
    }

    /**
     * Returns a string decrypted with the key.
     *
     * @param value String to decrypt.
     * @return Decrypted string.
     */
    private @Nullable
    String decrypt(@NonNull String value) {
        byte[] decodedBytes;
        try {
            // Malformed Base64 throws IllegalArgumentException, which is treated here the same as
            // a missing value.
            decodedBytes = Base64.decode(value, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        byte[] decryptedBytes = ByteCipher.decrypt(decodedBytes, key.getBytes());
        if (decryptedBytes == null) {
            return null;
        }
        return new String(decryptedBytes);
    }

    /**
     * Returns the stored integer, or the default value if none exists.
     *
     * @param key          The key to which the integer value is associated.
     * @param defaultValue The default value to be returned if there is no value associated with the key.
     * @return The integer value that is stored, or the default value if there is none.
     */
    public int getInt(@NonNull String key, int defaultValue) {
        final String value = getString(key);
        if (value != null) {
            try {
                // A stored value that is not a valid int is logged, and the default is returned.
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Returns the stored long, or the default value if none exists.
     *
     * @param key          The key to which the long value is associated.
     * @param defaultValue The default value to be returned if there is no value associated with the key.
     * @return The long value that is stored, or the default value if there is none.
     */
    public long getLong(@NonNull String key, long defaultValue) {
        final String value = getString(key);
        if (value == null) {
            return defaultValue;
        }
        // Unlike getInt, a non-numeric stored value throws NumberFormatException to the caller.
        return Long.parseLong(value);
    }

    /**
     * Returns the stored string if there is, otherwise {@code null}.
     *
     * @param key The key to which the string value is associated.
     * @return The stored string if there is, otherwise {@code null}.
     */
    public @Nullable
    String getString(@NonNull String key) {
        SharedPreferences sharedPreferences = getSharedPreferences();

        try {
            // The preference key is the MD5 hash of the caller's key; putString and remove must
            // hash the same way for lookups to match.
            String encrypted =
                    sharedPreferences.getString(HashAlgorithm.md5().hash(key).toString(), null);
            if (encrypted != null) {
                // May still return null when the stored text cannot be decrypted.
                return decrypt(encrypted);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the stored string, or the default string if none exists.
     *
     * @param key          The key to which the string value is associated.
     * @param defaultValue The default string to be returned if there is no value associated with the key.
     * @return The string value that is stored, or the default string if there is none.
     */
    public @NonNull
    String getString(@NonNull String key, @NonNull String defaultValue) {
        final String value = getString(key);
        return value != null ? value : defaultValue;
    }

    /**
     * Stores the given int.
     *
     * @param key   The key to which the integer is associated.
     * @param value The integer for storage.
     */
    public void putInt(String key, int value) {
        // Stored as decimal text; getInt parses it back.
        putString(key, String.valueOf(value));
    }

    /**
     * Stores the given long.
     *
     * @param key   The key to which the long is associated.
     * @param value The long for storage.
     */
    public void putLong(String key, long value) {
        // Stored as decimal text; getLong parses it back.
        putString(key, String.valueOf(value));
    }

    /**
     * Stores the given string.
     *
     * @param key   The key to which the string is associated.
     * @param value The string for storage.
     */
    public void putString(@NonNull String key, @NonNull String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();

        try {
            editor.putString(HashAlgorithm.md5().hash(key).toString(), encrypt(value));
            // apply() writes to disk asynchronously, but the in-memory value is visible to the
            // next read at once.
            editor.apply();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes stored values for keys.
     *
     * @param key Key to delete.
     */
    public void remove(@NonNull String key) {
        try {
            final String hashedKey = HashAlgorithm.md5().hash(key).toString();
            getSharedPreferences().edit()
                    .remove(hashedKey)
                    .apply();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the SharedPreferences.
     *
     * @return The SharedPreferences.
     */
    private SharedPreferences getSharedPreferences() {
        // Private mode limits the file to this app's uid.
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }
}
