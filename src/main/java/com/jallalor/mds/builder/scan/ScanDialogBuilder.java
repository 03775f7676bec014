/*
 * Builds a scan prompt dialog over AlertDialogBuilder. The title, message and positive button go
 * straight to the wrapped builder. The close button is added only when createConfirmDialog runs,
 * and only if cancelVisible is true. The mode, menu type, context and scan info setters just store
 * values, which createConfirmDialog does not read.
 */
package com.jallalor.mds.builder.scan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jallalor.mds.dialog2.AlertDialogBuilder;

/**
 * 扫描系统时的提示对话框：标题、内容、一个确认（或取消）按钮，可选右上角关闭按钮
 */
public class ScanDialogBuilder {

    /**
     * 打开扫描对话框的页面
     */
    public interface ScanActiveInfo extends com.jallalor.mds.sdk.scanactive.ScanActiveInfo {
    }

    private final AlertDialogBuilder builder;
    private Context context;
    private ScanActiveInfo scanActiveInfo;
    private String autoMode;
    private int menuType;
    /**
     * True by default, so the close button appears unless setCancelVisible(false) is called before
     * createConfirmDialog.
     */
    private boolean cancelVisible = true;

    public ScanDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialogBuilder(context);
    }

    public ScanDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ScanDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    /**
     * @param autoMode "1" 为手动选择系统，其他为自动扫描
     */
    public ScanDialogBuilder setAutoMode(String autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    public ScanDialogBuilder setMenuType(int menuType) {
        this.menuType = menuType;
        return this;
    }

    public ScanDialogBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ScanDialogBuilder setScanActiveInfo(ScanActiveInfo scanActiveInfo) {
        this.scanActiveInfo = scanActiveInfo;
        return this;
    }

    /**
     * @param visible 是否显示右上角的关闭按钮
     */
    public ScanDialogBuilder setCancelVisible(boolean visible) {
        cancelVisible = visible;
        return this;
    }

    public ScanDialogBuilder setConfirmButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public Dialog createConfirmDialog() {
        if (cancelVisible) {
            // The close button only dismisses the dialog and runs no other listener.
            builder.setCloseButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        return builder.create();
    }
}
