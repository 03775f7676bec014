/*
 * Shows a DialogFragment whose view is built in code: one message string and a single button that
 * dismisses it. Every dismissal goes through onDismiss, whether it comes from the button or any
 * other way the fragment's dialog closes. onDismiss passes the event to the listener stored by
 * setOnDismissListener, so that listener must be set before the dialog closes to be notified.
 */
package com.jallalor.mds.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 首页提示下载配套接单应用；关闭后回调 DialogDismissListener（由首页打开下载页）。
 */
public class QdTipsDialog extends DialogFragment {
    /**
     * Null until setOnDismissListener is called; onDismiss checks for null, so the dialog also
     * works with no listener.
     */
    private DialogDismissListener dismissListener;

    public QdTipsDialog() {
    }

    /**
     * settings 为首页的设置；是否显示本提示由首页按 isShowQdTips 决定
     */
    public QdTipsDialog(AppPreferences settings) {
    }

    public void setOnDismissListener(DialogDismissListener listener) {
        this.dismissListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Converts 16dp to pixels with truncation; e.g. density 2.75 gives 44px, used for the
        // outer padding and the gap under the message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(context);
        message.setText(R.string.str_go_to_download_qdapp);
        message.setPadding(0, 0, 0, pad);
        root.addView(message);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(ok);
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The super call runs first, so the fragment finishes its own dismissal before the
        // listener reacts.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
