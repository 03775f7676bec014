/*
 * Message dialog built through the shared AlertDialogBuilder, with an optional extra "problem
 * feedback" line. attach adds that line to the dialog's existing view tree and ties the dialog to
 * an activity. A tap on the line is forwarded to whatever listener setOnActionListener stored
 * last, so the listener can be set before or after attach.
 */
package com.jallalor.mds.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.mds.R;
import com.jallalor.mds.f.ActionListener;


/**
 * 提示框：标题、正文和确定按钮。
 */
public class MessageDialog extends Dialog {

    private ActionListener actionListener;

    public MessageDialog(Context context) {
        super(context);
    }

    /**
     * 绑定所在界面，并在提示框末尾加一行“问题反馈”，点击时回调 setOnActionListener 给的监听
     */
    public void attach(Context context) {
        // Only an Activity context becomes the owner; other contexts still get the feedback line.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        TextView action = new TextView(context);
        action.setText(R.string.problem_feedback);
        action.setGravity(Gravity.CENTER);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before any listener is set do nothing.
                if (actionListener != null) {
                    actionListener.onAction();
                }
            }
        });
        // The dialog's content view must already exist and its first child must be a ViewGroup,
        // because the line is appended there as the last child.
        ViewGroup content = findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).addView(action);
    }

    public void setOnActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /**
     * 构建器：标题、正文、按钮等见 dialog2.AlertDialogBuilder，create() 得到本对话框
     */
    public static class Builder extends com.jallalor.mds.dialog2.AlertDialogBuilder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        protected Dialog newDialog() {
            // This is the instance that create() casts back to MessageDialog.
            return new MessageDialog(context);
        }

        @Override
        public MessageDialog create() {
            return (MessageDialog) super.create();
        }
    }

    /** 与 Builder 相同 */
    public static class AlertDialogBuilder extends Builder {
        /**
         * Same as Builder under a second name, so create() still returns a MessageDialog.
         */
        public AlertDialogBuilder(Context context) {
            super(context);
        }
    }
}
