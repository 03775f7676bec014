/*
 * Builds a one-button info dialog through AlertDialogBuilder on each show() call; its close button
 * dismisses it, and the cancelable flag given to the constructor decides whether back or outside
 * taps may also close it.
 */
package com.jallalor.mds.dialog2;

import android.content.Context;
import android.content.DialogInterface;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 标题栏"阳光报告"入口弹出的介绍框。
 */
public class SunReportAdvertiseDialog {
    private final Context context;
    private final boolean cancelable;

    /**
     * @param cancelable 是否允许点外部或返回键关闭
     */
    public SunReportAdvertiseDialog(Context context, AppPreferences preferences, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    public void show() {
        // A new builder and dialog are made on every call, so repeated calls show separate
        // dialogs.
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(R.string.str_main_title_sun_report_text);
        builder.setMessage(R.string.str_sun_report_advertise);
        builder.setButtonCount(1);
        builder.setPositiveButton(R.string.str_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.Dialog dialog = builder.create();
        // Set on the built dialog just before it is shown.
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
