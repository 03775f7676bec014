/*
 * Writes one program path as the brand path into both AppEnvironment and PathStore, keeping the
 * two singletons on the same value.
 */
package com.jallalor.mds.sdk.b0;

import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.PathStore;

/**
 * 打开车型程序前记下它的品牌目录，资源读取与数据库按它查找
 */
public class ProgramSetup {

    public static void setup(String programPath) {
        AppEnvironment.getInstance().setBrandPath(programPath);
        PathStore.getInstance().setBrandPath(programPath);
    }
}
