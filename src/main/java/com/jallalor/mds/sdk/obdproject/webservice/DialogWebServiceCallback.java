/*
 * Shows an optional dialog in onStart and dismisses it in onSuccess or onError, which
 * WebServiceUtils calls around each request.
 */
package com.jallalor.mds.sdk.obdproject.webservice;

import android.app.Dialog;
import android.content.Context;

import com.jallalor.mds.sdk.widget.LoadingDialog;

import org.ksoap2.serialization.SoapObject;

public class DialogWebServiceCallback {
    private Dialog mDialog;

    /**
     * A Dialog is used as given and a String becomes the text of a new LoadingDialog; null or any
     * other type leaves mDialog null, so showing and dismissing do nothing.
     */
    public DialogWebServiceCallback(Context mContext, Object msg) {
        if (null != msg) {
            if (msg instanceof Dialog) {
                mDialog = (Dialog) msg;
            } else if (msg instanceof String) {
                mDialog = LoadingDialog.createDialog(mContext, (String) msg, false, false, null);
            }
        }
    }

    private void dismissDialog() {
        if (null != mDialog){
            mDialog.dismiss();
        }
    }

    private void showDialog() {
        if (null != mDialog){
            mDialog.show();
        }
    }

    public void onStart() {
       showDialog();
    }

    /**
     * Overriding onSuccess or onError without calling super leaves the dialog on screen.
     */
    public void onSuccess(SoapObject result) {
       dismissDialog();
    }

    public void onError(Exception exception) {
        dismissDialog();
    }
}
