/*
 * Static formatters and parsers for prices and IDs. The parse helpers fall back to zero instead of
 * throwing.
 */
package com.jallalor.mds.sdk.callback;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 金额与折扣的显示格式
 */
public class MoneyFormatter {

    /**
     * 保留两位小数，例如 42 -> "42.00"
     */
    public static String formatMoney(double amount) {
        // A new DecimalFormat is made on every call because the class is not thread-safe. The
        // decimal separator follows the default locale.
        return new DecimalFormat("0.00").format(amount);
    }

    public static String format(double amount) {
        return formatMoney(amount);
    }

    /**
     * 原价为 0 时无法计算折扣
     */
    public static boolean isValidRatio(double discountPrice, double originalPrice) {
        return originalPrice != 0;
    }

    public static String formatRatio(double ratio, String pattern) {
        return new DecimalFormat(pattern).format(ratio);
    }

    /**
     * 金额文本转数值，空或非数字时为 0
     */
    public static BigDecimal parse(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return BigDecimal.ZERO;
        }
        try {
            // Whitespace is trimmed first, so " 12.50 " parses to 12.50.
            return new BigDecimal(amount.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * 功能/商品 ID 文本规范为数字文本（去掉空白与前导 0），非数字时为 "0"
     */
    public static String formatId(String id) {
        try {
            // "007" becomes "7". A null id, a value beyond the long range or non-digit text is
            // caught and gives "0".
            return String.valueOf(Long.parseLong(id.trim()));
        } catch (Exception e) {
            return "0";
        }
    }
}
