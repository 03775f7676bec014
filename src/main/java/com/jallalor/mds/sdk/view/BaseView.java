/*
 * Receives menu package query results from VehicleDataLoader.
 */
package com.jallalor.mds.sdk.view;

import com.jallalor.mds.sdk.base.HttpProgressProvider;
import com.jallalor.mds.sdk.httpbean.DownloadMenuBean;

/**
 * 下载车型菜单的页面：菜单下载的结果回调
 */
public interface BaseView extends HttpProgressProvider {

    /**
     * status is 0 (no menu), 1 (menu) or 2 (failed); VehicleDataLoader passes non-null data only
     * with 1.
     */
    void downloadMenuResult(int status, DownloadMenuBean data);
}
