/*
 * Checks that a trimmed string is an 11-digit mobile number starting with 1 and a second digit
 * from 3 to 9.
 */
package com.jallalor.mds.sdk.common.helper;

/**
 * 手机号校验：11 位，1 开头、第二位 3~9
 */
public class PhoneNumberUtils {

    public static boolean isValidPhone(String phone) {
        // The number is trimmed before matching, so " 13800000000 " passes; null and any other
        // character fail.
        return phone != null && phone.trim().matches("1[3-9]\\d{9}");
    }

    public static boolean isValidPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isValid(String phone) {
        return isValidPhone(phone);
    }
}
