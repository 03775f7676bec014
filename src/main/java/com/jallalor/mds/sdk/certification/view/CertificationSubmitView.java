/*
 * Callback contract for the certification submit page: it gets the server's reply on success and
 * loginAgain when the session is no longer valid.
 */
package com.jallalor.mds.sdk.certification.view;

import com.jallalor.mds.sdk.base.HttpProgressProvider;
import com.jallalor.mds.sdk.storeinfomation.bean.BusinessCertificationBean;

/**
 * 提交门店认证资料的页面：提交成功后回调服务器返回的认证信息
 */
public interface CertificationSubmitView extends HttpProgressProvider {

    void onCertificationSubmitted(BusinessCertificationBean dto);

    void loginAgain();
}
