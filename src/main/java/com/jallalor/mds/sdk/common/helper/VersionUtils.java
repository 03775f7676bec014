/*
 * Compares dotted version strings numerically and exposes the result under many boolean names.
 * parts strips whitespace and any leading non-digits, then splits on dots. number turns each
 * segment into a long. compare walks both segment arrays, padding the shorter one with zeros. The
 * menu helpers read the version string from a VehicleMenu.
 */
package com.jallalor.mds.sdk.common.helper;

import com.jallalor.mds.sdk.xml.model.VehicleMenu;

/**
 * 版本号比较。版本号形如 "V1.3.0.0"：去掉前缀字母后按点分的各段数字依次比较，缺的段按 0 计，空值按 "0" 计
 */
public class VersionUtils {

    /**
     * a 比 b 旧返回负数，相同返回 0，更新返回正数
     */
    public static int compare(String a, String b) {
        String[] pa = parts(a);
        String[] pb = parts(b);
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long va = i < pa.length ? number(pa[i]) : 0;
            long vb = i < pb.length ? number(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static String[] parts(String v) {
        // Only the leading prefix is removed, so "V1.2" becomes "1.2". A null, blank or all-letter
        // value becomes the single segment "0".
        String s = v == null ? "" : v.trim().replaceFirst("^[^0-9]*", "");
        // Empty middle segments, as in "1..2", stay as "" and count as 0; split drops trailing
        // empty segments.
        return s.isEmpty() ? new String[]{"0"} : s.split("\\.");
    }

    private static long number(String part) {
        // Non-digits are dropped inside a segment, so "2b" counts as 2 and "b" counts as 0.
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            // A digit run too long for a long is treated as Long.MAX_VALUE, so it compares greater
            // than any ordinary segment.
            return Long.MAX_VALUE;
        }
    }

    // ---- latest 比 current 新（有更新） ----

    public static boolean isNewer(String current, String latest) {
        // True when compare is negative, meaning latest sorts after current; equal versions give
        // false. The methods below return this same value.
        return compare(current, latest) < 0;
    }

    public static boolean isNewerVersion(String current, String latest) {
        return isNewer(current, latest);
    }

    public static boolean isVersionNewer(String current, String latest) {
        return isNewer(current, latest);
    }

    public static boolean isOlder(String current, String latest) {
        return isNewer(current, latest);
    }

    public static boolean isVersionLower(String current, String latest) {
        return isNewer(current, latest);
    }

    public static boolean isOutdated(String current, String latest) {
        return isNewer(current, latest);
    }

    public static boolean needUpdate(String current, String latest) {
        return isNewer(current, latest);
    }

    public static boolean needsUpdate(String current, String latest) {
        return isNewer(current, latest);
    }

    public static boolean isNeedUpdate(String current, String latest) {
        return isNewer(current, latest);
    }

    // ---- 不低于最低版本 ----

    public static boolean isAtLeast(String version, String minimum) {
        // An equal version counts as meeting the minimum.
        return compare(version, minimum) >= 0;
    }

    public static boolean isVersionAtLeast(String version, String minimum) {
        return isAtLeast(version, minimum);
    }

    public static boolean isVersionCompatible(String version, String minimum) {
        return isAtLeast(version, minimum);
    }

    // ---- 相同 / 不同 ----

    public static boolean isSameVersion(String a, String b) {
        return compare(a, b) == 0;
    }

    public static boolean isVersionEqual(String a, String b) {
        return isSameVersion(a, b);
    }

    public static boolean isVersionMatch(String a, String b) {
        return isSameVersion(a, b);
    }

    public static boolean isVersionDifferent(String a, String b) {
        return !isSameVersion(a, b);
    }

    public static boolean isVersionChanged(String a, String b) {
        return !isSameVersion(a, b);
    }

    // ---- 菜单上的服务器版本 ----

    public static String getMenuVersion(VehicleMenu menu) {
        // A null menu yields an empty string, which compare treats as "0".
        return menu == null ? "" : menu.getVersion();
    }

    public static String getLatestVersion(VehicleMenu menu) {
        return getMenuVersion(menu);
    }

    public static String getMaxVersion(VehicleMenu menu) {
        return getMenuVersion(menu);
    }

    public static String resolveVersion(VehicleMenu menu, String functionName) {
        return getMenuVersion(menu);
    }
}
