/*
 * Callbacks through which BindRequester reports bind and bind-list results, also supplying the
 * activity and progress indicator its requests need.
 */
package com.jallalor.mds.kbb.bind;

import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.base.HttpProgressProvider;
import com.jallalor.mds.sdk.httpbean.KbbBindFunctionBean;

public interface BindResultListener extends ContextProvider, HttpProgressProvider {
    void onBindDataLoaded(KbbBindFunctionBean kbbBindFunctionBean);
    void onBindSuccess();
    void onBindListFailed();
    void onBindError(String errorMessage);
}
