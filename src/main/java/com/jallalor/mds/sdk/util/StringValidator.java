package com.jallalor.mds.sdk.util;

import java.util.regex.Pattern;

/**
 * 个人信息输入的校验
 */
public class StringValidator {

    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\\"]");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * 是否含有标点等特殊字符
     */
    public static boolean containsSpecialChars(String text) {
        return text != null && SPECIAL.matcher(text).find();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }
}
