/*
 * A horizontal row of single-character EditTexts that together form the plate number. Tapping a
 * cell opens a PlateNumPopupWindowNew for that index instead of the soft keyboard. Input arrives
 * through setCell, which reports the joined plate to the listener; setCurrentData fills the cells
 * without reporting. getPlateNum joins the cells in order, so empty cells add nothing to the
 * result.
 */
package com.jallalor.mds.twoHand.carplate;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 车牌输入框：8 个字符格（第 8 格为新能源位，可空），点格子弹出车牌键盘
 */
public class CarPlate extends LinearLayout {
    public static final int CELL_COUNT = 8;

    public interface OnclickPlate {
        void showPlate(boolean isOnshowing);

        void getPlateContent(String plateText);
    }

    private final EditText[] cells = new EditText[CELL_COUNT];
    private OnclickPlate onclickPlate;
    private PlateNumPopupWindowNew popupWindow;

    public CarPlate(Context context) {
        this(context, null);
    }

    public CarPlate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < CELL_COUNT; i++) {
            final int index = i;
            EditText cell = new EditText(context);
            cell.setGravity(Gravity.CENTER);
            // The system soft keyboard is suppressed, and the one-character length filter keeps
            // each cell to a single character.
            cell.setShowSoftInputOnFocus(false);
            cell.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            cell.setOnClickListener(v -> showKeyboard(index));
            cells[i] = cell;
            // A width of 0 with weight 1 gives all eight cells the same width.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnclickPlate(OnclickPlate onclickPlate) {
        this.onclickPlate = onclickPlate;
    }

    private void showKeyboard(int index) {
        // The popup needs an Activity; if the context is any other kind, tapping does nothing.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        // Any popup already showing is closed before the field is replaced, so only one is on
        // screen.
        dismiss();
        popupWindow = new PlateNumPopupWindowNew((Activity) getContext(), this, index);
        popupWindow.showPopupWindow(this);
        if (onclickPlate != null) {
            // This class only ever sends true to showPlate.
            onclickPlate.showPlate(true);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public EditText getCell(int index) {
        return cells[index];
    }

    /**
     * Matches by reference and returns -1 for a view that is not one of these cells.
     */
    public int indexOf(EditText cell) {
        for (int i = 0; i < CELL_COUNT; i++) {
            if (cells[i] == cell) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 写入一格并通知当前车牌内容
     */
    public void setCell(int index, String text) {
        // index must be in 0..7, or the array access throws.
        cells[index].setText(text);
        if (onclickPlate != null) {
            onclickPlate.getPlateContent(getPlateNum());
        }
    }

    public void setCurrentData(String plate) {
        for (int i = 0; i < CELL_COUNT; i++) {
            // For example, "京A12345" fills cells 0 to 6 and clears cell 7; longer strings are cut
            // to 8 characters, and null clears every cell.
            cells[i].setText(plate != null && i < plate.length() ? String.valueOf(plate.charAt(i)) : "");
        }
    }

    public String getPlateNum() {
        StringBuilder builder = new StringBuilder();
        for (EditText cell : cells) {
            builder.append(cell.getText());
        }
        return builder.toString();
    }
}
