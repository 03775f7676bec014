/*
 * Static helpers for pages: network type from ConnectivityManager, a mobile number format check,
 * age from a birth year, and rotation of photos by their EXIF orientation. Navigation path maps
 * and location settings are handed on to UiHelper. Several methods are aliases that call the same
 * code as another method.
 */
package com.jallalor.mds.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import java.io.IOException;
import java.util.Calendar;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 页面常用的小工具：网络类型、导航路径、手机号、年龄、照片方向。
 */
public class AppUtils {
    /**
     * Eleven digits in total: a 1, then a digit from 3 to 9, then nine more digits. "13812345678"
     * matches; "12812345678" does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * @return 0 无网络，1 WIFI，2 移动网络，3 其他
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any connected type that is neither Wi-Fi nor mobile, such as Ethernet, returns 3.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    public static boolean isMobileNumber(String number) {
        // The number is trimmed first, so " 13812345678 " also passes; null is rejected rather
        // than thrown.
        return number != null && MOBILE.matcher(number.trim()).matches();
    }

    /**
     * 由出生年份（如 "1990"）算出到今年的周岁数，格式不对时返回 ""
     */
    public static String calculateAge(String birthYear) {
        try {
            // Only years are subtracted; the birthday within the year is ignored. With current
            // year Y and input " 1990 ", the result is Y−1990. A future year gives a negative
            // value, which is clamped to "0".
            int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthYear.trim());
            return String.valueOf(Math.max(age, 0));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Alias of calculateAge with identical results.
     */
    public static String getAge(String birthYear) {
        return calculateAge(birthYear);
    }

    /**
     * 导航路径追加一级，返回新的路径表
     */
    public static Map<Integer, String> appendLeader(Map<Integer, String> leader, String caption) {
        return UiHelper.appendEntry(leader, caption);
    }

    public static Map<Integer, String> removeLastLeader(Map<Integer, String> leader) {
        return UiHelper.removeLastEntry(leader);
    }

    /**
     * 把导航路径按 "a>b>c" 显示在 pathView 上，并返回该文字
     */
    public static String showLeaderPath(Map<Integer, String> leader, Context context, TextView pathView) {
        // A null or empty map gives "" without calling UiHelper. Otherwise the text comes from
        // UiHelper.showEntries with a null view, and this method sets pathView itself.
        String path = (leader == null || leader.isEmpty()) ? "" : UiHelper.showEntries(leader, context, null);
        if (pathView != null) {
            pathView.setText(path);
        }
        return path;
    }

    /**
     * Alias of showLeaderPath: it updates pathView and returns the same text.
     */
    public static String saveTitleLeader(Map<Integer, String> leader, Context context, TextView pathView) {
        return showLeaderPath(leader, context, pathView);
    }

    /**
     * Alias of showLeaderPath: it updates pathView and returns the same text.
     */
    public static String refreshTitle(Map<Integer, String> leader, Context context, TextView pathView) {
        return showLeaderPath(leader, context, pathView);
    }

    public static boolean isLocationEnabled(ContentResolver resolver) {
        return UiHelper.isLocationEnabled(resolver);
    }

    public static boolean isSettingEnabled(ContentResolver resolver) {
        // Same check as isLocationEnabled.
        return UiHelper.isLocationEnabled(resolver);
    }

    public static void openLocationSettings(Activity activity) {
        UiHelper.openLocationSettings(activity);
    }

    public static void openSettings(Activity activity) {
        // Same action as openLocationSettings.
        UiHelper.openLocationSettings(activity);
    }

    /**
     * 读取照片 EXIF 中的旋转角度（0、90、180、270）
     */
    public static int readPictureDegree(String path) {
        try {
            // A missing tag defaults to ORIENTATION_NORMAL. That value, and the mirrored or
            // transposed orientations, all fall to the default branch and give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file gives 0, so callers do not rotate it, instead of receiving an
            // error.
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // For null or 0 degrees the same instance is returned. Otherwise a new bitmap is returned,
        // and the source is not recycled here.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering is on for smooth resampling. A 90 or 270 degree turn swaps the sides, so
        // 640x480 becomes 480x640.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
