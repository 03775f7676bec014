/*
 * Adds nothing to AlertDialogBuilder, so it builds the same plain Dialog.
 */
package com.jallalor.mds.dialog2;

import android.content.Context;

/**
 * 确认框构建器：确定、取消和可选的中间按钮。
 */
public class ConfirmDialogBuilder extends AlertDialogBuilder {
    public ConfirmDialogBuilder(Context context) {
        super(context);
    }
}
