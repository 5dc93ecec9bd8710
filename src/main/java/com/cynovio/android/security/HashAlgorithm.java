package com.cynovio.android.security;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import encoding.HexEncoder;

/**
 * 해시(메시지 다이제스트) 알고리즘을 표현합니다.
 */
public class HashAlgorithm {
    private static final String MD5_ALGORITHM = "MD5";
    private static final String SHA1_ALGORITHM = "SHA-1";
    private static final String SHA256_ALGORITHM = "SHA-256";

    /**
     * This name is passed to MessageDigest.getInstance on every hash call, so an unsupported name
     * fails only when hashing, with NoSuchAlgorithmException.
     */
    private final String algorithm;

    /**
     * 주어진 알고리즘을 사용하는 HashAlgorithm을 생성합니다.
     *
     * @param algorithm 알고리즘. <code>"MD5"</code>, <code>"SHA-1"</code>, <code>"SHA-256"</code>
     */
    public HashAlgorithm(@NonNull String algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * MD5에 사용되는 HashAlgorithm을 생성합니다.
     *
     * @return HashAlgorithm
     */
    public static HashAlgorithm md5() {
        return new HashAlgorithm(MD5_ALGORITHM);
    }

    /**
     * SHA-1에 사용되는 HashAlgorithm을 생성합니다.
     *
     * @return HashAlgorithm
     */
    public static HashAlgorithm sha1() {
        return new HashAlgorithm(SHA1_ALGORITHM);
    }

    /**
     * SHA-256에 사용되는 HashAlgorithm을 생성합니다.
     *
     * @return HashAlgorithm
     */
    public static HashAlgorithm sha256() {
        return new HashAlgorithm(SHA256_ALGORITHM);
    }

    /**
     * 주어진 데이터를 해싱하여 해시값을 생성합니다.
     *
     * @param data 데이터
     * @return HashValue
     * @throws NoSuchAlgorithmException 유효한 알고리즘을 찾을 수 없을 경우.
     */
    public HashValue hash(@NonNull String data) throws NoSuchAlgorithmException {
        // String.getBytes() uses the platform default charset, so the same text hashes the same
        // only under the same charset.
        return hash(data.getBytes());
    }

    /**
     * 주어진 데이터를 해싱하여 해시값을 생성합니다.
     *
     * @param data 데이터
     * @return HashValue
     * @throws NoSuchAlgorithmException 유효한 알고리즘을 찾을 수 없을 경우.
     */
    public HashValue hash(@NonNull byte[] data) throws NoSuchAlgorithmException {
        // A fresh MessageDigest per call means concurrent hash calls share no digest state.
        MessageDigest digester = MessageDigest.getInstance(algorithm);
        digester.update(data);
        return new HashValue(digester.digest());
    }

    /**
     * 해시값을 표현합니다.
     */
    public static class HashValue {
        private final byte[] bytes;

        /**
         * 생성자.
         *
         * @param bytes 해시값
         */
        private HashValue(@NonNull byte[] bytes) {
            this.bytes = bytes;
        }

        /**
         * 해시값 데이터를 반환합니다.
         *
         * @return 해시값
         */
        public byte[] toBytes() {
            // The internal array is returned as is; a caller changing it also changes this value
            // and its toString output.
            return bytes;
        }

        /**
         * 해시값을 hex 문자열로 표시합니다.
         *
         * @return 해시값
         */
        @Override
        @NonNull
        public String toString() {
            // Hex is two characters per byte, e.g. a 32-byte SHA-256 digest gives 64 characters.
            return HexEncoder.toHexString(bytes);
        }
    }
}
