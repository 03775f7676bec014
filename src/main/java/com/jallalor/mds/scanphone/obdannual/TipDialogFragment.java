/*
 * Shows a message with one positive button whose click goes to a caller-set listener instead of
 * closing the dialog. The click handler is attached in onShow, replacing the button's own
 * handling, which would otherwise dismiss the dialog on every click; with no listener set, a click
 * just dismisses. onDismiss forwards to the optional dismiss listener after the framework's own
 * handling.
 */
package com.jallalor.mds.scanphone.obdannual;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * 提示框：参数 content 为内容，button_text 为按钮文字；按钮点击交给 setOnClickListener 设置的监听
 */
public class TipDialogFragment extends DialogFragment {
    /**
     * Plain fields, not saved with the fragment; a recreated instance has none until they are set
     * again.
     */
    private View.OnClickListener onClickListener;
    private DialogInterface.OnDismissListener onDismissListener;

    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(args.getString("content", ""))
                .setPositiveButton(args.getString("button_text", getString(android.R.string.ok)), null)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            } else {
                // Goes through the DialogFragment, so onDismiss below still forwards to the
                // dismiss listener.
                dismiss();
            }
        }));
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
