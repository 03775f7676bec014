/*
 * Builds a themed dialog for typing a tire sensor ID. The builder stores the title, button texts
 * and listeners, and create() inflates the layout, sizes it to the screen and wires the buttons.
 * When the positive button is pressed, the typed text is copied into the dialog before its
 * listener runs, so the listener reads it with getInput(). Setters must be called before create(),
 * because create() reads the builder fields only at that moment.
 */
package com.jallalor.mds.tpms;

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
     * Starts empty and is set only by the positive click handler or by a direct setInput call.
     * After a negative click it still holds "" or the last stored value.
     */
    private String input = "";

    public TpIdInputDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getInput() {
        return input;
    }

    public static class TpIdInputDialogBuilder {
        private Context context;
        private String title = "";
        private View contentView;
        private EditText inputView;
        private String positiveText = "";
        private String negativeText = "";
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public TpIdInputDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Each call builds a new dialog from the builder's current fields, so one builder can
         * create several dialogs.
         */
        public TpIdInputDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final TpIdInputDialog dialog = new TpIdInputDialog(context, R.style.dialogStyle);
            View layout = inflater.inflate(R.layout.input_tp_id_dialog, null);
            dialog.addContentView(layout, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT));
            // Sizes the dialog to fixed fractions of the screen, 0.81 and 0.33.
            UiHelper.sizeDialogToScreen(dialog, context, 0.81, 0.33);
            // Kept in a builder field; the positive click handler reads a local captured here, so
            // each dialog reads its own EditText.
            inputView = (EditText) layout.findViewById(R.id.etTpID);
            final EditText input = inputView;
            ((TextView) layout.findViewById(R.id.lab_title)).setText(title);
            if (title != null && !"".equals(title)) {
                layout.findViewById(R.id.viewLine).setVisibility(View.GONE);
            } else {
                layout.findViewById(R.id.viewLine).setVisibility(View.GONE);
            }
            // A null text hides the button, while the default "" keeps it visible with empty text.
            // A button with text but no listener is shown but gets no click handler.
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.btn_no)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.btn_no).setVisibility(View.GONE);
            }

            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.btn_yes)).setText(positiveText);
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The text is read when the button is clicked, not in create(), so it
                            // holds what the user typed.
                            String text = input.getText().toString();
                            dialog.setInput(text);
                            // The listener receives the dialog, not the button. Nothing here
                            // dismisses the dialog, so the listener must do that if it is needed.
                            positiveListener.onClick(
                                    dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.btn_yes).setVisibility(View.GONE);
            }

            // When a content view is set, it replaces all children of the layout's content
            // container.
            if (contentView != null) {
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(com.google.zxing.R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(com.google.zxing.R.id.content)).addView(contentView,
                        new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                                ActionBar.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * The title only sets the label text; the divider line is hidden whether the title is
         * empty or not.
         */
        public TpIdInputDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }


        /**
         * A null text hides the positive button. A null listener leaves the button without any
         * click action.
         */
        public TpIdInputDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            positiveListener = listener;
            return this;
        }

        public TpIdInputDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            negativeListener = listener;
            return this;
        }
    }
}
