/*
 * Callback contract for a page that shows store certification data, with progress display
 * inherited from HttpProgressProvider and loginAgain for an expired session.
 */
package com.jallalor.mds.sdk.certification.view;

import com.jallalor.mds.sdk.base.HttpProgressProvider;
import com.jallalor.mds.sdk.storeinfomation.bean.BusinessCertificationBean;

/**
 * 门店认证资料页面：获取失败时回调null
 */
public interface BusinessCertificationView extends HttpProgressProvider {

    void showBusinessCertification(BusinessCertificationBean dto);

    void loginAgain();
}
