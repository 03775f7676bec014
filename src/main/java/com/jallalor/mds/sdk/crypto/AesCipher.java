/*
 * Reads a resource file and decrypts it with AES in ECB mode with PKCS5 padding, keyed by
 * AppConfig.aesKey; decryptString chains ResourceReader.readFile into aesEcbDecrypt. Failures
 * along the way are printed and turned into a null result rather than thrown, so callers must
 * check for null. xorInPlace is a separate byte-wise XOR over a fixed 50-byte key table.
 */
package com.jallalor.mds.sdk.crypto;

import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ResourceReader;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    // placeholder key bytes (50 bytes)
    private static final byte[] xorKey = new byte[50];

    public static byte[] decryptString(String fileName) {
        byte[] buffer = null;
        try {
            buffer = ResourceReader.readFile(fileName, "");
            buffer = aesEcbDecrypt(buffer, AppConfig.aesKey);
        } catch (Exception e) {
            System.out.println("读取文件内容出错");
            e.printStackTrace();
            return null;
        }
        if (buffer == null) {
            return null;
        }
        return buffer;
    }

    public static byte[] aesEcbDecrypt(byte[] encryptData, String password) throws Exception {
        try {
            byte[] k;
            if (password == null) {
                System.out.print("Key为空null");
                return null;
            }
            // The check counts characters, and the UTF-8 bytes then become the key, so 16 ASCII
            // characters give a 128-bit AES key.
            if (password.length() != 16) {
                System.out.print("Key长度不是16位");
                return null;
            }
            k = password.getBytes("utf-8");
            SecretKeySpec key = new SecretKeySpec(k, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] result;
            try {
                result = cipher.doFinal(encryptData);
            }catch (Exception e){
                System.out.println(e.toString());
                return null;
            }
            return result;
        }catch (Exception e){
            System.out.println(e.toString());
            return null;
        }
    }


    /**
     * 二进制流的异或算法
     */
    public static void xorInPlace(byte[] array, int n) {
        // Changes the first n bytes of array in place, cycling through the key, so byte 53 is
        // XORed with key byte 3; n must not exceed array.length.
        for (int i = 0; i < n; i++) {
            array[i] =(byte) (array[i] ^ xorKey[i % 50]);
        }
    }
}
