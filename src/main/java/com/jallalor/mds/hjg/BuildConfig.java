package com.jallalor.mds.hjg;

/**
 * 编译配置: 本应用(com.jallalor.mds.hjgc)的产品风味
 */
public final class BuildConfig {
    public static final String FLAVOR = "IMS_HJG_PHONE";
}
