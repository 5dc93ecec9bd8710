/*
 * Computes an HMAC-SHA256 tag of a byte array under a raw key through the standard javax.crypto
 * Mac API; the public method fixes the algorithm name and the private helper does the work.
 */
package com.cynovio.android.crypto;

import androidx.annotation.NonNull;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Hmac {

    private static final String ALGORITHM = "HmacSHA256";

    @NonNull
    public static byte[] hmacSha256(@NonNull byte[] data, @NonNull byte[] key) throws NoSuchAlgorithmException, InvalidKeyException {
        return computeHmac(ALGORITHM, data, key);
    }


    /**
     * Gets and initialises a new Mac on each call, so calls share no state.
     */
    @NonNull
    private static byte[] computeHmac(@NonNull String algorithm, @NonNull byte[] data, @NonNull byte[] key)
            throws NoSuchAlgorithmException, InvalidKeyException {
        final Mac mac = Mac.getInstance(algorithm);
        final SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
        mac.init(secretKeySpec);
        return mac.doFinal(data);
    }
}
