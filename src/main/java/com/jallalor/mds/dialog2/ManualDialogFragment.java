/*
 * Extends PathSelectDialog with a listener type that turns onEmptyPath into onDefaultAutoScan and
 * with an optional cancel listener that runs after the base onCancel.
 */
package com.jallalor.mds.dialog2;

import android.content.DialogInterface;

import com.jallalor.mds.view.PathSelectDialog;

/**
 * 手动选择扫描路径的对话框，即 PathSelectDialog：没有可选路径时回调 onDefaultAutoScan（按默认路径自动扫描）。
 */
public class ManualDialogFragment extends PathSelectDialog {
    private DialogInterface.OnCancelListener cancelListener;

    public void setPathListener(ManualPathListener listener) {
        // Handed to the base setListener, so the base dialog's path results go to this listener.
        setListener(listener);
    }

    /** 用户取消（返回键或点外部）时的回调，可为 null */
    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Base handling runs first, then the extra listener; with none set only the base behaviour
        // remains.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    /**
     * 路径选择结果；没有可选路径时为 onDefaultAutoScan
     */
    public interface ManualPathListener extends PathSelectListener {
        void onDefaultAutoScan();

        @Override
        default void onEmptyPath() {
            onDefaultAutoScan();
        }
    }
}
