/*
 * View contract for requesting an identify code: supplies the phone number, service number and
 * send button, and receives the resulting IdentifyCode.
 */
package com.jallalor.mds.sdk.account.view;

import android.widget.Button;

import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.httpbean.IdentifyCode;

/**  
 * FileName:   IdentifyCodeView
 * @Description: MVP中的View层获取验证码页面
 */
public interface IdentifyCodeView extends ContextProvider{

    void requestIdentifyCode();

    String getPhone2();

    void onIdentifyCode(IdentifyCode identifyCode);

    int getServiceNo();

    Button getSendButton();
}
