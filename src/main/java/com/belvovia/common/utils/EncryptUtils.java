/*
 * Computes MD5 and SHA-256 digests as upper-case hex through digestHex, and encrypts or decrypts
 * with AES through one shared aes method that differs only in cipher mode. Digest input is hashed
 * as UTF-8 bytes. AES returns null for empty data or key and for any GeneralSecurityException,
 * which it logs.
 */
package com.belvovia.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digests as upper-case hex strings, and AES with a caller-chosen transformation.
 */
public class EncryptUtils {

    public static String encryptMD5ToString(String data) {
        return digestHex("MD5", data);
    }

    public static String encryptSHA256ToString(String data) {
        return digestHex("SHA-256", data);
    }

    /**
     * Encrypts with AES, e.g. transformation "AES/CBC/PKCS5Padding" and a 16-byte iv (null iv for
     * modes without one). Null on bad input or a crypto error.
     */
    public static byte[] encryptAES(byte[] data, byte[] key, String transformation, byte[] iv) {
        return aes(data, key, transformation, iv, Cipher.ENCRYPT_MODE);
    }

    public static byte[] decryptAES(byte[] data, byte[] key, String transformation, byte[] iv) {
        return aes(data, key, transformation, iv, Cipher.DECRYPT_MODE);
    }

    private static byte[] aes(byte[] data, byte[] key, String transformation, byte[] iv, int mode) {
        // Null or empty data or key returns null before any cipher work, the same result callers
        // get for a crypto failure.
        if (data == null || data.length == 0 || key == null || key.length == 0) return null;
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            // An empty iv counts as no iv, so the init without parameters is used.
            if (iv == null || iv.length == 0) {
                cipher.init(mode, keySpec);
            } else {
                cipher.init(mode, keySpec, new IvParameterSpec(iv));
            }
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            LogUtils.e("EncryptUtils", "AES failed", e);
            return null;
        }
    }

    /**
     * Upper-case hex digest of the UTF-8 bytes; "" for null input.
     */
    static String digestHex(String algorithm, String data) {
        if (data == null) return "";
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first; masking with 0xf drops sign
                // extension, so byte -1 (0xff) gives "ff", later "FF".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString().toUpperCase(java.util.Locale.ROOT);
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm throws instead of returning "", which is kept for null input.
            throw new IllegalStateException(algorithm + " is not available", e);
        }
    }
}
