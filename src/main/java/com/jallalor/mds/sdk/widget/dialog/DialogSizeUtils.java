package com.jallalor.mds.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.PopupWindow;

import com.jallalor.mds.sdk.common.helper.DialogLayoutHelper;

/**
 * 按屏幕宽高的比例设置对话框、弹出窗的大小
 */
public class DialogSizeUtils {

    public static void apply(Dialog dialog, Context context, double widthRatio, double heightRatio) {
        DialogLayoutHelper.setDialogSize(dialog, context, widthRatio, heightRatio);
    }

    public static void setDialogSize(Dialog dialog, Context context, double widthRatio, double heightRatio) {
        DialogLayoutHelper.setDialogSize(dialog, context, widthRatio, heightRatio);
    }

    public static void setPopupSize(PopupWindow popup, Context context, double widthRatio, double heightRatio) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        popup.setWidth((int) (dm.widthPixels * widthRatio));
        popup.setHeight((int) (dm.heightPixels * heightRatio));
    }
}
