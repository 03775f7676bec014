/*
 * Reports when asset loading starts and whether it succeeded, and requests permission
 * explanations.
 */
package com.jallalor.mds.common;

/**
 * 资源（菜单）文件加载的视图回调
 */
public interface AssetsView {

    void showAssetsFileLoading();

    void loadAssetsFileResult(boolean success);

    void showPermissionExplain(String permission, int permissionId);
}
