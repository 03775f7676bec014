/*
 * Shows a confirm/cancel dialog whose tip text starts with a bold orange asterisk built from an
 * HTML fragment. Each of the two buttons reports to an optional DialogActionListener and then
 * closes the dialog.
 */
package com.jallalor.mds.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jallalor.mds.dialog2.BaseDialogFragment;
import com.jallalor.mds.hjgc.R;

public class DisconnectTipsDialog extends BaseDialogFragment implements View.OnClickListener {
    private DialogActionListener actionListener;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
       View viewContent = inflater.inflate(R.layout.dialog_ds_valuation_unable_access_layout, container,false);
        TextView tipsTv = viewContent.findViewById(R.id.disconnect_tips_tv);
        String tips = "%s退出检测请拔出检测接头";
        String star = "<font color='#EC6D00' ><b>* </b></font>";
        // String.format puts the font markup where %s is, so the asterisk comes before the tip.
        // Html.fromHtml then renders the markup as styled text rather than showing literal tags.
        tips = String.format(tips,star);
        tipsTv.setText(Html.fromHtml(tips));
        viewContent.findViewById(R.id.left_bt_tv).setOnClickListener(this);
        viewContent.findViewById(R.id.right_bt_tv).setOnClickListener(this);
        return viewContent;
    }
    /**
     * Can be set or replaced at any time; with no listener the buttons still dismiss the dialog.
     */
    public void setActionListener(DialogActionListener actionListener) {
        this.actionListener = actionListener;
    }
    
    @Override
    public void onClick(View view) {
        // The left button maps to onCancel and the right to onConfirm. The listener runs before
        // dismiss(), so it is called while the dialog is still attached.
        switch (view.getId()) {
            case R.id.left_bt_tv:
                if (actionListener != null) actionListener.onCancel();
                dismiss();
                break;
            case R.id.right_bt_tv:
                if (actionListener != null) actionListener.onConfirm();
                dismiss();
                break;
            default:
                break;
        }
    }
}
