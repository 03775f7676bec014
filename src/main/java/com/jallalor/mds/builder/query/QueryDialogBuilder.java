/*
 * Collects the title, message and a negative button on an AlertDialogBuilder, then builds the
 * dialog and applies the outside-touch setting to it.
 */
package com.jallalor.mds.builder.query;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jallalor.mds.dialog2.AlertDialogBuilder;

/**
 * 诊断程序的询问对话框：标题、内容与一个取消按钮
 */
public class QueryDialogBuilder {
    private final AlertDialogBuilder builder;
    /**
     * Defaults to true, so the dialog closes on an outside touch unless setFlag(false) is called.
     */
    private boolean flag = true;

    public QueryDialogBuilder(Context context) {
        builder = new AlertDialogBuilder(context);
    }

    public QueryDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public QueryDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    /**
     * @param flag 是否允许点对话框外部关闭
     */
    public QueryDialogBuilder setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public QueryDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public Dialog createDialog() {
        Dialog dialog = builder.create();
        // flag is applied only here, so setFlag counts only when it is called before createDialog.
        dialog.setCanceledOnTouchOutside(flag);
        return dialog;
    }
}
