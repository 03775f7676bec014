package com.jallalor.mds.alert;

import android.app.Dialog;
import android.content.Context;


/**
 * 提示框：标题、正文和确定按钮。
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context) {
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
            return new MessageDialog(context);
        }

        @Override
        public MessageDialog create() {
            return (MessageDialog) super.create();
        }
    }

    /** 与 Builder 相同 */
    public static class AlertDialogBuilder extends Builder {
        public AlertDialogBuilder(Context context) {
            super(context);
        }
    }
}
