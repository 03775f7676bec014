/*
 * Builds a dialog anchored at the bottom, with cancel and confirm buttons over a divider line and
 * a centre view of NumberPicker wheels supplied by a subclass. The single-letter setters only
 * store colours, sizes, padding and the wrap flag. These values reach the views only when h()
 * builds the dialog or when makeWheel and setItems run, so the setters must be called first.
 * Subclasses create wheels through makeWheel, swap their contents through setItems, and get
 * onSubmit after the confirm button has dismissed the dialog.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

import cn.qqtheme.framework.popup.u6116u8fb3u85a1u715cu68a0u7dd2u8d62;

/**
 * 滚轮选择器：底部弹出，顶部为取消/确定，下面是若干滚轮
 */
public abstract class WheelPicker extends u6116u8fb3u85a1u715cu68a0u7dd2u8d62<View> {
    protected final Activity activity;
    private int topLineColor = 0xFF33B5E5;
    private int submitTextColor = 0xFF33B5E5;
    private int cancelTextColor = Color.BLACK;
    private int textColorFocus = 0xFF0288CE;
    private int textColorNormal = 0xFF999999;
    /**
     * Zero keeps the wheel's own text size.
     */
    private int textSize;
    private int paddingLeft;
    private int paddingRight;
    private boolean cycleDisable;
    private Dialog dialog;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * 顶部分隔线颜色
     */
    public void n(int color) {
        topLineColor = color;
    }

    /**
     * 确定按钮文字颜色
     */
    public void t(int color) {
        submitTextColor = color;
    }

    /**
     * 取消按钮文字颜色
     */
    public void u(int color) {
        cancelTextColor = color;
    }

    /**
     * 未选中项文字颜色
     */
    public void w(int color) {
        textColorNormal = color;
    }

    /**
     * 选中项文字颜色
     */
    public void x(int color) {
        textColorFocus = color;
    }

    /**
     * 滚轮文字大小（像素）
     */
    public void y(int px) {
        textSize = px;
    }

    /**
     * 内容左边距（像素）
     */
    public void o(int px) {
        paddingLeft = px;
    }

    /**
     * 内容右边距（像素）
     */
    public void p(int px) {
        paddingRight = px;
    }

    /**
     * 是否禁用循环滚动
     */
    public void g(boolean disable) {
        cycleDisable = disable;
    }

    /**
     * 建立一个滚轮，显示 items，选中 selected
     */
    protected NumberPicker makeWheel(List<String> items, int selected) {
        NumberPicker wheel = new NumberPicker(activity);
        // 滚轮不接受输入：去掉中间输入框只收数字的过滤，格式化出的名称才能显示
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (wheel.getChildAt(i) instanceof EditText) ((EditText) wheel.getChildAt(i)).setFilters(new InputFilter[0]);
        }
        setItems(wheel, items, selected);
        // Blocks focus to the inner text field, so the centre value cannot be edited from the
        // keyboard.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker.setTextColor and setTextSize exist only from API 29, so older devices keep
        // the platform colours and size.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(textColorNormal);
            // 中间项由输入框显示，单独设为选中色
            for (int i = 0; i < wheel.getChildCount(); i++) {
                if (wheel.getChildAt(i) instanceof EditText) ((EditText) wheel.getChildAt(i)).setTextColor(textColorFocus);
            }
            if (textSize > 0) wheel.setTextSize(textSize);
        }
        return wheel;
    }

    /**
     * 换掉滚轮的内容；selected 超出范围时选第一项
     */
    protected void setItems(NumberPicker wheel, List<String> items, int selected) {
        // Displayed values are cleared first, so the old array is not indexed past its end while
        // the range grows, as when a day wheel goes from 28 to 31 entries.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // An empty list still gets one blank slot in range 0..0, because a NumberPicker always
        // needs at least one value.
        wheel.setMaxValue(Math.max(0, items.size() - 1));
        wheel.setDisplayedValues(items.isEmpty() ? new String[]{""} : items.toArray(new String[0]));
        wheel.setFormatter(i -> i < items.size() ? items.get(i) : ""); // 名称也经格式化给出，不只靠 displayedValues
        // An out-of-range selection falls back to index 0, as happens when the new list is shorter
        // than the old one.
        wheel.setValue(selected >= 0 && selected < items.size() ? selected : 0);
        // Applied after the new range is in place; when cycleDisable is true, the wheel stops
        // wrapping from last to first.
        wheel.setWrapSelectorWheel(!cycleDisable);
    }

    /**
     * 滚轮区域
     */
    protected abstract View makeCenterView();

    /**
     * 点击确定
     */
    protected abstract void onSubmit();

    /**
     * 显示
     */
    public void h() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout top = new LinearLayout(activity);
        TextView cancel = new TextView(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setTextColor(cancelTextColor);
        cancel.setPadding(30, 20, 30, 20);
        // Cancel only closes the dialog; onSubmit is not called.
        cancel.setOnClickListener(v -> dismiss());
        TextView submit = new TextView(activity);
        submit.setText(android.R.string.ok);
        submit.setTextColor(submitTextColor);
        submit.setPadding(30, 20, 30, 20);
        submit.setGravity(Gravity.END);
        submit.setOnClickListener(v -> {
            // The dialog closes before onSubmit runs, but the wheel views still hold their values
            // for the subclass to read.
            dismiss();
            onSubmit();
        });
        top.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(top);
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        // Runs on every call to h(), so each show builds fresh wheels from the current settings.
        View center = makeCenterView();
        center.setPadding(paddingLeft, 0, paddingRight, 0);
        root.addView(center);
        dialog = new Dialog(activity);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * Does nothing before h() has created a dialog.
     */
    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

}
