/*
 * View contract for account screens: supplies context and HTTP progress, and shows loading and
 * token-error states.
 */
package com.jallalor.mds.sdk.account.view;

import com.jallalor.mds.sdk.base.ContextProvider;
import com.jallalor.mds.sdk.base.HttpProgressProvider;

public interface AccountView extends ContextProvider, HttpProgressProvider{
    void showLoading();

    void hideLoading();

    void showTokenError();
}
