/*
 * Callback through which a view receives a fetched list of CarListBean entries, while also
 * supplying a context through ContextProvider.
 */
package com.jallalor.mds.sdk.obdproject.jbtobd.view;

import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.obdproject.jbtobd.bean.CarListBean;

import java.util.List;

public interface IGetOrderCarListView extends ContextProvider {

    void getOrderCarListSuccess(List<CarListBean> data);
}
