// Stand-in for com.baidu.mapapi.SDKInitializer (Baidu Map SDK): keeps the consent and coordinate settings; no map
// service runs on this host.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private static boolean sAgreed;
    private static CoordType sCoordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static void setAgreePrivacy(Context context, boolean agreed) {
        sAgreed = agreed;
    }

    public static void initialize(Context context) {
        if (!sAgreed) throw new IllegalStateException("not agree privacyMode, please invoke SDKInitializer.setAgreePrivacy(Context, boolean) function");
    }

    public static void setCoordType(CoordType type) {
        sCoordType = type;
    }

    public static CoordType getCoordType() {
        return sCoordType;
    }
}
