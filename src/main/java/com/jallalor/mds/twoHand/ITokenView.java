/*
 * Callback contract used by LoginNewPresenter to report a token result; the progress dialog and
 * context come from the inherited interfaces.
 */
package com.jallalor.mds.twoHand;

import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.base.HttpProgressProvider;

/**
 * 登录后获取平台令牌的结果
 */
public interface ITokenView extends ContextProvider, HttpProgressProvider {

    void getTokenSuccess();

    void getTokenFailure(String msg);
}
