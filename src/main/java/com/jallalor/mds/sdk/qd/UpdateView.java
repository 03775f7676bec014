/*
 * Callbacks for the client download page: a result and an error method for the news list and for
 * the update check, plus the request-complete and transport-error notices that UpdatePresenter
 * sends.
 */
package com.jallalor.mds.sdk.qd;

import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;
import com.jallalor.mds.sdk.qd.bean.QdNewsListBean;

/**
 * 汽修抢单客户端下载页（检查更新与资讯）
 */
public interface UpdateView {

    void onNewsListResult(QdNewsListBean qdNewsListBean);

    void onNewsListError(String error);

    void onCheckUpdateResult(CheckApkUpdateBean checkApkUpdateBean);

    void onCheckUpdateError(String error);

    void onRequestComplete();

    void onRequestError(String error);
}
