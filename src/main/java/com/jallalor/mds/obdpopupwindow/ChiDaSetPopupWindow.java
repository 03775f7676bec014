/*
 * Popup that edits one visual-test item: it shows the bean's id in a text field and a switch that
 * starts on only when the remark equals 否决项目. Pressing confirm hands the edited text, the switch
 * state and the plate flag to the callback. The host activity is dimmed to half alpha on
 * construction and restored to full alpha by the dismiss listener, so the context must be an
 * Activity.
 */
package com.jallalor.mds.obdpopupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.bean.VisualTestBean;
import com.jallalor.mds.base.ChiDaSetCallback;

public class ChiDaSetPopupWindow extends PopupWindow {
    private View contentView;
    private Button confirmButton;
    private Switch checkSwitch;
    private EditText itemEdit;
    private ChiDaSetCallback callback;
    private boolean checked = false;
    /**
     * Not used by the popup itself; it is passed back unchanged as the third callback argument.
     */
    private boolean plateMode = false;

    public ChiDaSetPopupWindow(Context context, VisualTestBean visualTestBean, boolean isPlate, ChiDaSetCallback chiDaSetCallback) {
        super(context);
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_chi_da_set_popupwindow, null);
        confirmButton = contentView.findViewById(R.id.btConfirm);
        itemEdit = contentView.findViewById(R.id.etItem);
        checkSwitch = contentView.findViewById(R.id.swCheck);

        callback = chiDaSetCallback;
        plateMode = isPlate;

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimationFade);
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), ""));
        setWindowAlpha(0.5f, context);

        if (!TextUtils.isEmpty(visualTestBean.getId())) {
            itemEdit.setText(visualTestBean.getId());
            // Places the cursor after the last character so typing appends; for example, id "A12"
            // puts it at index 3.
            itemEdit.setSelection(visualTestBean.getId().length());
        }
        if (!TextUtils.isEmpty(visualTestBean.getRemark())) {
            // Only an exact match of this remark turns the switch on; any other remark, or an
            // empty or null one, leaves it off.
            if (visualTestBean.getRemark().equals("否决项目")) {
                checkSwitch.setChecked(true);
            } else {
                checkSwitch.setChecked(false);
            }
        } else {
            checkSwitch.setChecked(false);
        }
        // The change listener is attached only after this line, so the initial state is captured
        // here rather than through onSwitchChanged.
        checked = checkSwitch.isChecked();
        // 恢复背景透明度
        this.setOnDismissListener(() -> {
            resetWindowAlpha(context);
        });

        checkSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            onSwitchChanged(compoundButton, b);
        });
        confirmButton.setOnClickListener(view -> {
            onConfirm(view);
        });
    }

    private void resetWindowAlpha(Context context) {
        setWindowAlpha(1.0f, context);
    }

    private void setWindowAlpha(float alpha, Context context) {
        // Throws ClassCastException for a non-Activity context; each call adds the dim-behind
        // flag, including the reset to 1.0.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    private void onSwitchChanged(CompoundButton checkSwitch, boolean isChecked) {
        // Only presses by the user update checked. Programmatic setChecked calls are ignored, so
        // checked starts from the switch's initial state set in the constructor.
        if (!checkSwitch.isPressed()) {
            return;
        }
        checked = isChecked;
    }

    private void onConfirm(View view) {
        // The field text is read at press time, so edits made after construction are included; the
        // popup is not dismissed here.
        callback.onSetConfirm(itemEdit.getText().toString(), checked, plateMode);
    }
}
