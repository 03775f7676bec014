/*
 * Shows a bottom-anchored popup holding the custom licence plate keyboard and its Cancel and OK
 * buttons. The constructor inflates the layout and hands it, with the CarPlate, to
 * KeyboardUtilNew, which opens the keyboard for the slot at selectPos. The selectChangeKeyBoard
 * overloads later switch slots by index or by edit field. Both buttons first dismiss the window
 * and then call clickLeft or clickRight on the registered listener, if one is set.
 */
package com.jallalor.mds.twoHand.carplate;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jallalor.mds.hjgc.R;

public class PlateNumPopupWindowNew extends PopupWindow {



                            private Activity mActivity;
                            private View conentView;
                            private CarPlate carPlate;
                            private KeyboardUtilNew keyboardUtil;
                            private IPlateNumClickListener iPlateNumClickListener;
                            private OnPlateDismissListener mOnPlateDismissListener;
                            /**
                             * Plate character position whose keyboard is shown when the window is
                             * first built.
                             */
                            private int positionClick;

    public PlateNumPopupWindowNew(Activity mActivity, CarPlate carPlate, int selectPos) {
        super(mActivity);
        this.mActivity = mActivity;
        this.carPlate = carPlate;
        this.positionClick = selectPos;
        initPopupWindow();

    }

    private void onCancelClick(View view) {
        this.dismiss();
        if (null != iPlateNumClickListener) {
            iPlateNumClickListener.clickLeft();
        }
    }

    private void onOkClick(View view) {
        this.dismiss();
        if (null != iPlateNumClickListener) {
            iPlateNumClickListener.clickRight();
        }
    }

    /**
     * Runs from the constructor, so keyboardUtil and both button handlers are in place before the
     * window can be shown.
     */
    public void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        conentView = inflater.inflate(R.layout.include_plate_dialog, null);
        keyboardUtil = new KeyboardUtilNew(mActivity, carPlate, conentView);

        keyboardUtil.showingChangeSoft(positionClick);
        Button btnCancle = conentView.findViewById(R.id.plateNumCancle);
        btnCancle.setOnClickListener(view -> onCancelClick(view));

        Button btnOk = conentView.findViewById(R.id.plateNumOk);
        btnOk.setOnClickListener(view -> onOkClick(view));

        // 设置弹出窗体的View
        this.setContentView(conentView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.PopupAnimation);
        // Neither outside-touchable nor focusable, so a tap outside does not close it and the
        // window does not take focus from the activity.
        this.setOutsideTouchable(false);
        this.setFocusable(false);
        this.update();
        // Half-transparent black background, with alpha 0x80.
        ColorDrawable dw = new ColorDrawable(0x80000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Replaces the PopupAnimation style set above, so the platform dialog animation is the one
        // applied.
        this.setAnimationStyle(android.R.style.Animation_Dialog);
    }

    //选择编辑框，切换键盘
    public void selectChangeKeyBoard(EditText editText) {
        if (null != keyboardUtil) {
            keyboardUtil.showingChangeSoft(editText);
        }
    }

    public void setOnIplateNumClickListener(IPlateNumClickListener iPlateNumClickListener) {
        this.iPlateNumClickListener = iPlateNumClickListener;
    }


    public void setOnPlateDismissListener(OnPlateDismissListener onDismissListener) {
        mOnPlateDismissListener = onDismissListener;
    }

    /**
     * Shows the window at the bottom centre of the anchor view's window with no offset, or
     * dismisses it if it is already showing.
     */
    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }

    //选择编辑框，切换键盘
    public void selectChangeKeyBoard(int index) {
        if (null != keyboardUtil) {
            keyboardUtil.showingChangeSoft(index);
        }
    }

    public interface OnPlateDismissListener {
        void onDismiss();
    }

    public interface IPlateNumClickListener {

        void clickLeft();

        void clickRight();

        void clickDismiss();
    }


}
