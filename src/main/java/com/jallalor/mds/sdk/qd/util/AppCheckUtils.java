/*
 * Subclass of QdAppUtils that adds only TARGET_PACKAGE, equal to the inherited PACKAGE_NAME; the
 * static helpers are also reachable through this class.
 */
package com.jallalor.mds.sdk.qd.util;

import com.jallalor.mds.sdk.qd.utils.QdAppUtils;

/**
 * 汽修抢单客户端是否已安装，见 QdAppUtils
 */
public class AppCheckUtils extends QdAppUtils {

    public static final String TARGET_PACKAGE = PACKAGE_NAME;
}
