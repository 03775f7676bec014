/*
 * Callbacks a download page implements. Besides the network-error states from NetworkErrorView,
 * the page receives news-list results and failures, news-detail failures and the package info
 * found by an update check.
 */
package com.jallalor.mds.sdk.qd;

import com.jallalor.mds.sdk.base.NetworkErrorView;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.qd.bean.QdNewsListBean;

/**
 * 汽修抢单客户端下载页
 */
public interface QdDownloadView extends NetworkErrorView {

    void onNewsListLoaded(QdNewsListBean info);

    void onNewsListFailed(String errorMessage);

    void onNewsDetailFailed(String errorMessage);

    /**
     * 客户端的下载信息
     */
    void setApkUpdateBean(CheckApkUpdateBean apkUpdateBean);
}
