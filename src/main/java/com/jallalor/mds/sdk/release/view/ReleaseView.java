/*
 * Callbacks that ReleasePresenter uses to report delete results to its page.
 */
package com.jallalor.mds.sdk.release.view;

/**
 * 发布/删除案例的页面：loadingType 10 显示加载框，11 隐藏；删除完成后 sendCaseMessage
 */
public interface ReleaseView {

    void sendCaseMessage();

    void showLoadingDialog(int loadingType);
}
