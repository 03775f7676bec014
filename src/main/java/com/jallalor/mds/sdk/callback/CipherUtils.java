/*
 * Encrypts and decrypts program resources with AES in ECB mode. It builds 16-character keys from
 * secrets or paths through MD5 hex, and judges whether a file is ciphertext from its size and its
 * first bytes. The remaining methods pass VIN and ready-directory state on to the AppEnvironment
 * singleton, which in turn relies on isEncrypted.
 */
package com.jallalor.mds.sdk.callback;

import android.text.TextUtils;

import com.jallalor.mds.sdk.vin.MD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 诊断程序资源的加解密（AES/ECB/PKCS5Padding，16 位密钥），以及程序目录的准备状态
 */
public class CipherUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * 解密为 UTF-8 文本；数据为空时返回 null
     */
    public static String decrypt(byte[] data, String key) throws Exception {
        // Empty input returns null without calling the cipher; a wrong key or corrupt data throws
        // from doFinal.
        if (data == null || data.length == 0) {
            return null;
        }
        return new String(crypt(Cipher.DECRYPT_MODE, data, key), StandardCharsets.UTF_8);
    }

    public static byte[] encrypt(byte[] data, String key) throws Exception {
        return crypt(Cipher.ENCRYPT_MODE, data, key);
    }

    private static byte[] crypt(int mode, byte[] data, String key) throws Exception {
        // The length is counted in characters, but the AES key is the UTF-8 bytes. A 16-character
        // key containing non-ASCII characters therefore gives more than 16 bytes, which is a key
        // length AES rejects when the cipher is initialised.
        if (key == null || key.length() != 16) {
            throw new IllegalArgumentException("AES key must be 16 characters");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }

    /**
     * 把任意长度的密钥转为 16 位 AES 密钥：已是 16 位时原样返回，否则取其 MD5 的前 16 位
     */
    public static String encodeKey(String secret) {
        if (secret == null) {
            secret = "";
        }
        // A secret of exactly 16 characters is used as is; any other length, including null taken
        // as empty, becomes the first 16 hex characters of its MD5.
        if (secret.length() == 16) {
            return secret;
        }
        return MD5Utils.getMd5Hex(secret.getBytes(StandardCharsets.UTF_8)).substring(0, 16);
    }

    /**
     * 本地目录的密钥：规整后路径的 MD5
     */
    public static String deriveKey(String path) {
        String p = FileUtils.normalizePath(path == null ? "" : path);
        // The path is normalized first so the key depends on the normalized form rather than on
        // how the caller spelled the path.
        return MD5Utils.getMd5Hex(p.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 文件是否为密文：长度为 16 的整数倍，且开头含有文本中不会出现的控制字节
     */
    public static boolean isEncrypted(String path) {
        File file = new File(path);
        long len = file.length();
        // PKCS5-padded ciphertext is always a whole number of 16-byte blocks, so any other size,
        // an empty file, a directory or a missing path is treated as plain.
        if (!file.isFile() || len == 0 || len % 16 != 0) {
            return false;
        }
        // At most the first 64 bytes are inspected; read may return fewer, and n is the number it
        // actually read.
        byte[] head = new byte[(int) Math.min(64, len)];
        try (InputStream in = new FileInputStream(file)) {
            int n = in.read(head);
            for (int i = 0; i < n; i++) {
                int b = head[i] & 0xFF;
                // Control bytes other than tab, line feed, vertical tab, form feed and carriage
                // return, plus DEL, mark a file as binary. For example, a 32-byte plain XML file
                // has none of them and counts as plain, while a single 0x01 among the first 64
                // bytes marks the file as encrypted.
                if (b < 0x09 || (b > 0x0D && b < 0x20) || b == 0x7F) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A read error is printed and the file is reported as plain.
        return false;
    }

    public static void setVin(String vin) {
        AppEnvironment.getInstance().setVin(vin);
    }

    /**
     * 登记程序目录已准备好
     */
    public static void setProgramPath(String path) {
        AppEnvironment.getInstance().addPath(path);
    }

    public static void loadProgram(String path) {
        AppEnvironment.getInstance().addPath(path);
    }

    /**
     * 注销程序目录的准备状态，下次使用时重新加载
     */
    public static void clearDir(String path) {
        AppEnvironment.getInstance().removePath(path);
    }

    public static void clearCache(String path) {
        AppEnvironment.getInstance().removePath(path);
    }

    public static void createDirectory(String path) {
        if (!TextUtils.isEmpty(path)) {
            File dir = new File(path);
            if (!dir.exists()) {
                // Missing parent directories are created too; a null or empty path does nothing.
                dir.mkdirs();
            }
        }
    }
}
