package com.jallalor.mds.sdk.config;

/**
 * 诊断配置相关的常用入口
 */
public final class DtcConstants {

    private DtcConstants() {
    }

    /**
     * 同 {@link com.jallalor.mds.sdk.config.LanguageSetting}
     */
    public static class LanguageSetting extends com.jallalor.mds.sdk.config.LanguageSetting {
    }
}
