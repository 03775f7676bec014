// Stand-in for com.baidu.vis.unified.license.AndroidLicenser (Baidu vis licence check): no licence can be had on
// this host, so every check is refused.
package com.baidu.vis.unified.license;

import android.content.Context;

public final class AndroidLicenser {
    public enum ErrorCode {
        SUCCESS,
        FAILED
    }

    private static final AndroidLicenser INSTANCE = new AndroidLicenser();

    private AndroidLicenser() {
    }

    public static AndroidLicenser getInstance() {
        return INSTANCE;
    }

    public ErrorCode authFromFile(Context context, String apiKey, String licenseFile, boolean useAssets, int algorithmId) {
        return ErrorCode.FAILED;
    }

    public String getErrorMsg(int algorithmId) {
        return "license check refused for algorithm " + algorithmId;
    }
}
