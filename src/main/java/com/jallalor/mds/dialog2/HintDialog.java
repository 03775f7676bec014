/*
 * Dialog type whose Builder reuses AlertDialogBuilder and only supplies a HintDialog through
 * newDialog, so create() can return it with a cast.
 */
package com.jallalor.mds.dialog2;

import android.app.Dialog;
import android.content.Context;

/**
 * 提示框：标题、正文和确定按钮。
 */
public class HintDialog extends Dialog {

    public HintDialog(Context context) {
        super(context);
    }

    /**
     * 构建器：标题、正文、按钮等见 dialog2.AlertDialogBuilder，create() 得到本对话框
     */
    public static class Builder extends com.jallalor.mds.dialog2.AlertDialogBuilder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        protected Dialog newDialog() {
            // Must yield a HintDialog, since create() casts to it.
            return new HintDialog(context);
        }

        @Override
        public HintDialog create() {
            return (HintDialog) super.create();
        }
    }
}
