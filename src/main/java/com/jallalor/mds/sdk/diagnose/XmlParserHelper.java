/*
 * Before a vehicle program opens, writes its directory as the brand path into both AppEnvironment
 * and PathStore, keeping them consistent.
 */
package com.jallalor.mds.sdk.diagnose;

import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.PathStore;

/**
 * 打开车型程序前记下它的目录，程序中的 XML 与资源按它查找
 */
public class XmlParserHelper {

    public static void init(String dataPath) {
        AppEnvironment.getInstance().setBrandPath(dataPath);
        PathStore.getInstance().setBrandPath(dataPath);
    }
}
