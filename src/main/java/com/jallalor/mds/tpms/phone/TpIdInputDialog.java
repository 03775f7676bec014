/*
 * Shows a dialog with a text input. The positive button copies the typed text into the dialog's
 * message and then calls the caller's listener. Builder records the title, button labels and
 * listeners, and an optional custom view. create() inflates the layout, wires the buttons and
 * returns a new dialog. A caller reads the entered text through getMessage() inside its positive
 * listener, because the text is stored only at that click.
 */
package com.jallalor.mds.tpms.phone;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.utils.UiHelper;

public class TpIdInputDialog extends Dialog {
    /**
     * Filled only when the positive button is clicked, so it stays "" until then.
     */
    private String message = "";

    public TpIdInputDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The setters only record values and take effect when create() runs, so they must all be
     * called before it. Each create() call builds a new dialog from the values held at that
     * moment.
     */
    public static class Builder {
        private Context context;
        private String title = "";
        private String positiveText = "";
        private String negativeText = "";
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private View customView;
        /**
         * create() assigns this on every call. The positive click handler reads a local captured
         * in create(), so each dialog reads its own input.
         */
        private EditText etTpId;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Create the custom dialog
         */
        public TpIdInputDialog create() {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final TpIdInputDialog dialog = new TpIdInputDialog(context,
                    R.style.dialogStyle);
            // The layout is inflated with no parent, so its size comes from the layout params
            // passed to addContentView below.
            View layout = inflater.inflate(R.layout.input_tp_id_dialog, null);
            dialog.addContentView(layout, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.FILL_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT));

            UiHelper.sizeDialogToScreen(dialog, context, 0.6, 0.25);

            etTpId = layout.findViewById(R.id.etTpID);
            final EditText etInput = etTpId;

            TextView title_tv = (TextView) layout.findViewById(R.id.lab_title);
            title_tv.setText(title);
            if (title == null || "".equals(title)) {
                layout.findViewById(R.id.viewLine).setVisibility(View.GONE);
            } else {
                layout.findViewById(R.id.viewLine).setVisibility(View.GONE);
            }

            // set the cancel button
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.btn_no))
                        .setText(negativeText);
                // A null listener keeps the labelled button visible but gives it no click handler.
                // The shown code never dismisses the dialog, so a listener must do that itself.
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.btn_no))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.btn_no).setVisibility(View.GONE);
            }

            // Both labels default to "", so a button is hidden only when the caller passes null
            // text. An empty label still shows the button.
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.btn_yes))
                        .setText(positiveText);
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.btn_yes))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The text is read when the button is clicked, so the message
                                    // holds whatever the user typed last. The listener then gets
                                    // the dialog and can call getMessage().
                                    String msg = etInput.getText().toString();
                                    dialog.setMessage(msg);
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.btn_yes).setVisibility(View.GONE);
            }

            // add the customView to the dialog
            if (customView != null) {
                ((LinearLayout) layout.findViewById(com.google.zxing.R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(com.google.zxing.R.id.content)).addView(
                        customView, new ActionBar.LayoutParams(
                                ActionBar.LayoutParams.WRAP_CONTENT,
                                ActionBar.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Set the Dialog title
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * In create(), null text hides the button, while a null listener leaves it shown but
         * without a click handler.
         */
        public Builder setPositiveButton(String text,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }
    }

}
