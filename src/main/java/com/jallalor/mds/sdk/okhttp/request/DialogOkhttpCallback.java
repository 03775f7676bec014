/*
 * A request callback that shows a blocking dialog while a request is in flight. It shows the
 * dialog in `onRequestBefore` and hides it in `onRequestComplete` or `onRequestFailure`.
 * `OkHttpRequest` calls exactly one of these two on the main thread for each request, so the
 * dialog is hidden before the result callbacks run. The dialog is either built once from the
 * message or supplied by the caller, and it is reused.
 */
package com.jallalor.mds.sdk.okhttp.request;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.jallalor.mds.sdk.widget.LoadingDialog;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求期间显示加载对话框的回调：传入提示文字时用 LoadingDialog，传入 Dialog 时直接显示它
 */
public class DialogOkhttpCallback<T> extends SimpleOkHttpCallback<T> {

    /**
     * Null until the first request when built with a message; built lazily in `onRequestBefore`
     * and then reused for later requests.
     */
    private Dialog mDialog;
    private String mMessage;

    public DialogOkhttpCallback(Context context, String message) {
        super(context);
        this.mMessage = message;
    }

    public DialogOkhttpCallback(Context context, Dialog dialog) {
        super(context);
        this.mDialog = dialog;
    }

    @Override
    public boolean onRequestBefore(Request request) {
        // A finishing Activity cannot host a new window, so the dialog is skipped. This still
        // returns true, so the request is sent anyway.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return true;
        }
        if (mDialog == null && mContext != null) {
            mDialog = LoadingDialog.createDialog(mContext, mMessage, false, false, null);
        }
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        // Always true, so showing the dialog never cancels the request.
        return true;
    }

    protected void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            // Dismissing after the host Activity is gone throws `IllegalArgumentException`; it is
            // swallowed because there is nothing left to hide.
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 宿主已销毁
            }
        }
    }

    @Override
    public void onRequestFailure(Request request, IOException e) {
        // A transport failure never reaches `onRequestComplete`, so the dialog is hidden here
        // before the default network toast.
        dismissDialog();
        super.onRequestFailure(request, e);
    }

    @Override
    public void onRequestComplete(Response response) {
        // The parent version is empty, so there is no super call. This runs before `onTokenError`,
        // `onError` or `onSuccess`.
        dismissDialog();
    }
}
