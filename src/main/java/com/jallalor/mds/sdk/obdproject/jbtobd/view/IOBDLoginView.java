/*
 * Login callback: success hands over the parsed OBDLoginBean, failure carries no detail, and the
 * view also supplies a context.
 */
package com.jallalor.mds.sdk.obdproject.jbtobd.view;

import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.obdproject.jbtobd.bean.OBDLoginBean;

public interface IOBDLoginView extends ContextProvider {

    void obdLoginSuccess(OBDLoginBean bean);

    void obdLoginFail();
}
