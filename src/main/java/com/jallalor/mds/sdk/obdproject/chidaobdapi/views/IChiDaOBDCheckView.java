/*
 * Callbacks that end each check-upload attempt; the presenter takes its context through
 * ContextProvider.
 */
package com.jallalor.mds.sdk.obdproject.chidaobdapi.views;

import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.bean.ChiDaOBDCheckBean;

public interface IChiDaOBDCheckView extends ContextProvider {

    /**
     * The bean is non-null, but zt is still unchecked.
     */
    void chiDaOBDCheckSuccess(ChiDaOBDCheckBean chiDaOBDCheckBean);

    void chiDaOBDCheckFailure();
}
