/*
 * Callbacks for a selection page: request status codes, data refresh and messages.
 */
package com.jallalor.mds.sdk.common.view;

/**
 * 选择品牌/车系/车型的页面
 */
public interface IChooseBrandView {

    /** 10 开始请求，11 请求结束，0/2 为选择结果状态 */
    void onStatus(int status);

    void notifyDataChanged();

    void showMessage(String message);
}
