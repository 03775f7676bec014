/*
 * Holds the menu icon root, copied from StoragePaths.menuPath at class initialisation.
 */
package com.jallalor.mds.sdk.config;

import com.jallalor.mds.sdk.common.StoragePaths;

/**
 * 首页菜单图标的本地根目录：storePath/分组类型/图标路径。
 * 取值为类首次使用时的菜单目录（StoragePaths 在启动时已初始化）
 */
public class PathConfig {
    public static String storePath = StoragePaths.menuPath;
}
