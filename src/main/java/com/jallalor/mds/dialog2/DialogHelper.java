/*
 * Dialog subclass whose nested Builder overrides newDialog, so create() returns a DialogHelper
 * with the layout from AlertDialogBuilder.
 */
package com.jallalor.mds.dialog2;

import android.app.Dialog;
import android.content.Context;

/**
 * 检测结果页的确认框：标题、正文和确定、取消按钮。
 */
public class DialogHelper extends Dialog {

    public DialogHelper(Context context) {
        super(context);
    }

    /**
     * 构建器；projectName 和 reportData 为发起页面的项目名与本次报告数据，确认后的处理由按钮监听完成
     */
    public static class Builder extends AlertDialogBuilder {
        public Builder(Context context, String projectName, String reportData) {
            super(context);
        }

        @Override
        protected Dialog newDialog() {
            return new DialogHelper(context);
        }

        @Override
        public DialogHelper create() {
            // The cast holds because newDialog above created the dialog.
            return (DialogHelper) super.create();
        }
    }
}
