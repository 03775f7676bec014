/*
 * Login screen contract; the login presenter reads its activity and shared settings through
 * ContextProvider.
 */
package com.jallalor.mds.sdk.obdproject.chidaobdapi.views;

import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.bean.ChiDaLoginBean;

public interface IChiDaOBDLoginView extends ContextProvider {

    void chiDaOBDLoginSuccess(ChiDaLoginBean bean);
}
