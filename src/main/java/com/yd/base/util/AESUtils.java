/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as unwrapped Base64. Each call builds a fresh Cipher from the stored key and IV, so
 * one instance can be shared across calls. Both ends must use the same key and IV.
 */
package com.yd.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding，密文以 Base64 表示
 */
public class AESUtils {

    private final String key;
    private final String iv;

    public AESUtils() {
        this("YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY");
    }

    public AESUtils(String key, String iv) {
        this.key = key;
        this.iv = iv;
    }

    public String encryptData(String text) {
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unlike encryptData, failures here propagate to the caller instead of becoming null, for
     * example bad Base64, a wrong key or bad padding.
     */
    public String decryptData(String text) throws Exception {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE);
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key must be 16, 24 or 32 bytes and the IV 16 bytes after UTF-8 encoding, otherwise
        // init throws.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
