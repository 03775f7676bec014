/*
 * Inflates popup_loading at full width and content height, and it does not take focus. The
 * transparent ColorDrawable background and setOutsideTouchable(false) stop outside touches from
 * closing it. Callers decide where it shows and when it is dismissed.
 */
package com.jallalor.mds.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jallalor.mds.hjgc.R;

/**
 * 底部的加载中提示，显示时不可点击外部关闭
 */
public class LoadingPopup extends PopupWindow {

    public LoadingPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_loading, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
    }
}
