/*
 * Receives the result code and register info from RegisterPresenter.checkRegisterStatus; on any
 * failure the code is "11111" and the info null.
 */
package com.jallalor.mds.sdk.account.view;

import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.httpbean.VciRegisterInfo;

public interface VciRegisterView extends ContextProvider{

    void onVciRegistered(String resultcode, VciRegisterInfo vciRegisterInfo);

}
