package com.jallalor.mds.novel;

import com.jallalor.mds.sdk.ui.UiShowData;

/**
 * 诊断入口页面的连接与数据回调
 */
public interface RightMenuListener {

    void onRetryAction();

    void onFindObdRequested();

    void showMeasuredupdate(UiShowData uiShowData);

    void showDataStreamData(UiShowData uiShowData);

    void callFunction(UiShowData uiShowData);
}
