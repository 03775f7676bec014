/*
 * Validates a VIN by its length and allowed characters and rejects filler values. The three public
 * checks run the same test.
 */
package com.jallalor.mds.sdk.callback;

import android.text.TextUtils;

/**
 * 车架号（VIN）校验：17 位，由数字和除 I、O、Q 外的大写字母组成，且不是占位值
 */
public class VinValidator {

    /**
     * 占位 VIN：空，或全部为同一字符（如 "00000000000000000"）
     */
    public static boolean isPlaceholder(String vin) {
        if (TextUtils.isEmpty(vin)) {
            return true;
        }
        for (int i = 1; i < vin.length(); i++) {
            if (vin.charAt(i) != vin.charAt(0)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValid(String vin) {
        // The character class skips I, O and Q, and lowercase letters fail.
        return vin != null && vin.length() == 17 && vin.matches("[A-HJ-NPR-Z0-9]{17}") && !isPlaceholder(vin);
    }

    public static boolean isValidVin(String vin) {
        return isValid(vin);
    }

    public static boolean check(String vin) {
        return isValid(vin);
    }
}
