/*
 * Encrypts and decrypts UTF-8 text with AES, deriving a 128-bit key from a password and carrying
 * the ciphertext as unwrapped Base64.
 */
package com.jallalor.mds.sdk.vin;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding，密钥取密码 SHA-256 的前 16 字节，密文以 Base64 表示
 */
public class AESUtils {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Truncating the 32-byte SHA-256 digest to 16 bytes gives an AES-128 key; the same password
     * always yields the same key.
     */
    private static SecretKeySpec key(String password) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    /**
     * The output is deterministic: the same content and password always give the same Base64
     * string, since no IV or salt is used.
     */
    public String encryptFromBase64ByDefault(String content, String password) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(password));
        return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * Reverses encryptFromBase64ByDefault; a wrong password or altered text usually makes doFinal
     * throw because of bad padding.
     */
    public String decryptFromBase64ByDefault(String content, String password) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(password));
        return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
