/*
 * Asks the user to confirm leaving, with a centred message above equal-width cancel and OK
 * buttons. Both buttons share one click handler that always dismisses first; only the OK button
 * then calls finishAffinity, which finishes the activity and the activities below it in its task
 * that share its affinity.
 */
package com.jallalor.mds.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;

/**
 * 退出确认：确定后关闭所在页面及其任务中的全部页面，取消只关闭对话框。
 */
public class ExitDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    /**
     * Kept as a field so onClick can tell the OK tap apart; any other click only dismisses.
     */
    private final Button confirmButton;

    public ExitDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, used for the outer padding and the space above and below the message.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(activity);
        message.setText(R.string.str_exit_confirm);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, pad, 0, pad);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText(R.string.str_alert_info_cacel);
        cancel.setOnClickListener(this);
        confirmButton = new Button(activity);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setOnClickListener(this);
        // Width 0 with weight 1 for each button splits the row into equal halves.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before finishAffinity removes its activity.
        dismiss();
        if (v == confirmButton) {
            activity.finishAffinity();
        }
    }
}
