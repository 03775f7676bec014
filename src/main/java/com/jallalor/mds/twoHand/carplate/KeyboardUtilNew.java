/*
 * Runs a 10-column button grid placed at the top of the given content view and tracks which
 * CarPlate cell is current. showingChangeSoft selects a cell and rebuilds the keys, with provinces
 * for cell 0 and letters and digits elsewhere, always followed by the delete key. onKey writes
 * through CarPlate.setCell, so the plate listener sees every change.
 */
package com.jallalor.mds.twoHand.carplate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;

/**
 * 车牌键盘：第 1 格为省份简称，其余为字母数字（不含 I、O）；按键写入当前格并跳到下一格，“删除”清空最后一个已填的格并停在该格
 */
public class KeyboardUtilNew {
    static final String[] PROVINCES = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣",
            "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"};
    /**
     * 34 keys: 10 digits and 24 letters.
     */
    static final String LETTERS = "1234567890ABCDEFGHJKLMNPQRSTUVWXYZ";
    static final String DELETE = "删除";

    private final Activity activity;
    private final CarPlate carPlate;
    private final GridLayout keyboard;
    private int currentIndex;

    public KeyboardUtilNew(Activity activity, CarPlate carPlate, View contentView) {
        this.activity = activity;
        this.carPlate = carPlate;
        keyboard = new GridLayout(activity);
        // With 10 columns, the 31 provinces plus delete fill four rows (the last holds 2), and the
        // 34 letters and digits plus delete fill four rows (the last holds 5).
        keyboard.setColumnCount(10);
        // The grid is only added when the content view is a LinearLayout, at index 0 so it appears
        // first.
        if (contentView instanceof LinearLayout) {
            ((LinearLayout) contentView).addView(keyboard, 0, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void showingChangeSoft(EditText editText) {
        int index = carPlate.indexOf(editText);
        if (index >= 0) {
            showingChangeSoft(index);
        }
    }

    /**
     * 选中第 index 格并换成对应的键盘
     */
    public void showingChangeSoft(int index) {
        // Clamps the index to 0..7, so -1 becomes 0 and 9 becomes 7.
        currentIndex = Math.max(0, Math.min(index, CarPlate.CELL_COUNT - 1));
        carPlate.getCell(currentIndex).requestFocus();
        // The old keys are removed first; otherwise each call would add a second set.
        keyboard.removeAllViews();
        if (currentIndex == 0) {
            for (String province : PROVINCES) {
                addKey(province);
            }
        } else {
            for (char c : LETTERS.toCharArray()) {
                addKey(String.valueOf(c));
            }
        }
        addKey(DELETE);
    }

    private void addKey(final String key) {
        Button button = new Button(activity);
        button.setText(key);
        button.setOnClickListener(v -> onKey(key));
        keyboard.addView(button);
    }

    void onKey(String key) {
        if (DELETE.equals(key)) {
            // 当前格为空时先退回上一格，再清空所在格：每次删除去掉一个字符
            if (carPlate.getCell(currentIndex).getText().length() == 0 && currentIndex > 0) {
                // For example, with cells 0 to 2 filled and cell 3 current and empty, delete moves
                // to cell 2 and clears it, leaving cell 2 current.
                showingChangeSoft(currentIndex - 1);
            }
            // At cell 0 with an empty cell there is nowhere to step back to, so it clears an
            // already empty cell, and the listener is still notified.
            carPlate.setCell(currentIndex, "");
            return;
        }
        carPlate.setCell(currentIndex, key);
        // On the last cell the index stays put, so the next key overwrites cell 7.
        if (currentIndex < CarPlate.CELL_COUNT - 1) {
            showingChangeSoft(currentIndex + 1);
        }
    }
}
