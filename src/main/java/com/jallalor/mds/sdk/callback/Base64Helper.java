/*
 * Thin pass-through to android.util.Base64, so callers pass the flags themselves; decode throws
 * IllegalArgumentException on malformed input.
 */
package com.jallalor.mds.sdk.callback;

import android.util.Base64;

/**
 * Base64 编解码，flags 同 android.util.Base64(0 为 DEFAULT)
 */
public class Base64Helper {

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }
}
