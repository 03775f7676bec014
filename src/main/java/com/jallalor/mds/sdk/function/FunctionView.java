/*
 * Callbacks that FunctionPresenter invokes after exchange and add-to-cart requests; the failure
 * response is null when the request itself failed.
 */
package com.jallalor.mds.sdk.function;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.order.OrderView;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

public interface FunctionView extends OrderView {

	void onExchangeSuccess(String sn, boolean tryFlag, VehicleMenu menu);

	void onAddToCartSuccess();

	void onAddToCartFailure(BaseHttpRespond errorEzhenduan);
}
