/*
 * Keeps a BindResultListener on top of BasePresenter's context setup and defines no requests of
 * its own.
 */
package com.jallalor.mds.kbb.bind;

import android.content.Context;

import com.jallalor.mds.sdk.base.BasePresenter;

public class FunctionBindDialog extends BasePresenter {

    private BindResultListener listener;

    public FunctionBindDialog(Context context, BindResultListener kbb_bindSuccess) {
        super(context);
        this.listener = kbb_bindSuccess;
    }
}
