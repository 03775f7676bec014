/*
 * Checks account text and passwords against two fixed regular expressions; null always fails.
 */
package com.jallalor.mds.sdk.common.helper;

import java.util.regex.Pattern;

/**
 * 账号与密码的字符校验
 */
public class Validator {

    /**
     * 用户名、登录密码：字母、数字、下划线、点、@ 与 -
     */
    private static final Pattern VALID = Pattern.compile("^[A-Za-z0-9_.@\\-]+$");
    /**
     * 注册与修改的密码：6~20 位，只含字母与数字，且字母、数字都要有
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]{6,20}$");

    /**
     * "user.name@x" passes; an empty string or one containing a space fails.
     */
    public static boolean isValid(String text) {
        return text != null && VALID.matcher(text).matches();
    }

    /**
     * "abc123" passes, while "abcdef" (no digit) and "abc_12" (underscore) fail.
     */
    public static boolean isPasswordValid(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
