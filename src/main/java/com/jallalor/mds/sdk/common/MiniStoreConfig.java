/*
 * Keeps one lazily created instance holding store URL fields; it is built when getInstance first
 * loads InstanceHolder.
 */
package com.jallalor.mds.sdk.common;

import com.jallalor.mds.sdk.function.FunctionFreeVo;

public class MiniStoreConfig {

    private MiniStoreConfig() {
    }

    private static final class InstanceHolder {
        private static final MiniStoreConfig instance =
                new MiniStoreConfig();
    }

    public static MiniStoreConfig getInstance() {
        return InstanceHolder.instance;
    }

    public FunctionFreeVo earnListUrl;
    public String shopListUrl;

}
