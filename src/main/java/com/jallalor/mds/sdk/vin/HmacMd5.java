/*
 * Computes an HMAC-MD5 of UTF-8 data under a UTF-8 key and formats the 16-byte result as 32
 * lowercase hex characters through MD5Utils.toHex.
 */
package com.jallalor.mds.sdk.vin;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：HMAC-MD5，结果为小写十六进制
 */
public class HmacMd5 {

    public static String encode(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
            return MD5Utils.toHex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Checked crypto exceptions are rethrown unchecked, so callers need no try block.
            throw new IllegalStateException("HmacMD5 failed", e);
        }
    }
}
