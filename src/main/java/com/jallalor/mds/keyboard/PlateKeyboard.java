/*
 * Base of the plate soft keyboards. The constructor builds a ten-column GridLayout of buttons with
 * a double-width delete key at the end, and adds it at the bottom of root when root is a
 * ViewGroup. Every key calls onKey, which edits whichever EditText is currently bound, and
 * bindEditText retargets it.
 */
package com.jallalor.mds.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 车牌输入软键盘：按键网格加在 root 底部，按键输入到绑定的输入框，“删除”键回删一位。
 * singleChar 为 true 时输入框只保留一个字符（省份简称、字母位）。
 */
public abstract class PlateKeyboard {
    private static final String DELETE = "删除";
    private static final int COLUMNS = 10;

    private final GridLayout keyboardView;
    private final boolean singleChar;
    private EditText editText;

    protected PlateKeyboard(Context context, View root, EditText editText, String[] keys, boolean singleChar) {
        this.editText = editText;
        this.singleChar = singleChar;
        keyboardView = new GridLayout(context);
        keyboardView.setColumnCount(COLUMNS);
        keyboardView.setBackgroundColor(Color.parseColor("#D1D5DB"));
        // Each key is a tenth of the screen width in pixels: 1080 px gives 108 px keys and a 216
        // px delete key.
        int keyWidth = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
        for (String key : keys) {
            addKey(context, key, keyWidth);
        }
        addKey(context, DELETE, keyWidth * 2);
        // A root that is not a ViewGroup gets no keyboard; getKeyboardView lets the caller place
        // it.
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(keyboardView, bottomParams((ViewGroup) root));
        }
    }

    /**
     * Chooses layout params that match the parent type, so the grid is pinned to the bottom in a
     * RelativeLayout or FrameLayout. In a LinearLayout or any other parent, it is simply appended
     * after the existing children at full width.
     */
    private static ViewGroup.LayoutParams bottomParams(ViewGroup parent) {
        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            return params;
        } else if (parent instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(w, h, Gravity.BOTTOM);
        } else if (parent instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(w, h);
        }
        return new ViewGroup.LayoutParams(w, h);
    }

    private void addKey(Context context, final String key, int width) {
        Button button = new Button(context);
        button.setText(key);
        button.setAllCaps(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKey(key);
            }
        });
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = width;
        if (DELETE.equals(key)) {
            // Spans two columns to match its doubled width.
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 2);
        }
        keyboardView.addView(button, params);
    }

    void onKey(String key) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        if (DELETE.equals(key)) {
            // A negative selection end means there is no cursor, so the last character is deleted
            // instead.
            int end = editText.getSelectionEnd() >= 0 ? editText.getSelectionEnd() : text.length();
            if (end > 0) {
                text.delete(end - 1, end);
            }
        } else if (singleChar) {
            // Replaces the whole text and moves the cursor to the end, so this keyboard leaves at
            // most one character.
            editText.setText(key);
            editText.setSelection(editText.getText().length());
        } else {
            // Treats a missing selection as 0 and orders the bounds. In "AB123C", a selection from
            // 5 back to 2 becomes 2..5, and key "7" gives "AB7C". A bare cursor inserts the key at
            // that point.
            int start = Math.max(editText.getSelectionStart(), 0);
            int end = Math.max(editText.getSelectionEnd(), 0);
            text.replace(Math.min(start, end), Math.max(start, end), key);
        }
    }

    /**
     * 改为向 editText 输入
     */
    public void bindEditText(EditText editText) {
        this.editText = editText;
    }

    public void setVisibility(int visibility) {
        keyboardView.setVisibility(visibility);
    }

    public int getVisibility() {
        return keyboardView.getVisibility();
    }

    public View getKeyboardView() {
        return keyboardView;
    }
}
