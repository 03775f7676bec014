/*
 * Builds a modal dialog whose message sits in an editable text field, so the user can change the
 * text before confirming. AlertDialogHelper collects a title, a message, up to three button labels
 * with their listeners, and an enabled flag for the yes button. create() inflates a layout, writes
 * those values into it and returns a new CanModifyContentDialog on each call. When yes or no is
 * tapped, the field's current text is copied back into the builder's message before the listener
 * runs, so the listener can read the edited text through getMessage(); the close button does not
 * copy it.
 */
package com.jallalor.mds.dialog2;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.utils.UiHelper;

public class CanModifyContentDialog extends Dialog {

    public CanModifyContentDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Most setters return the builder for chaining; setYesEnabled returns void. Labels, title,
     * message and the enabled flag take effect only when create() runs.
     */
    public static class AlertDialogHelper {
        private String title = "";
        private String message = "";
        /**
         * Labels default to the empty string, not null. create() hides a button only when its
         * label is null, so a button that was never set still appears, with no text.
         */
        private String yesText = "";
        private String noText = "";
        private String closeText = "";
        private OnClickListener yesListener, noListener, closeListener;
        private Context context;
        private View customView;
        /**
         * Read once in create(); changing it later does not affect a button that is already built.
         */
        private boolean yesEnabled = true;

        public AlertDialogHelper(Context context) {
            this.context = context;
        }

        public AlertDialogHelper setYesButton(String yesText, OnClickListener listener) {
            this.yesText = yesText;
            yesListener = listener;
            return this;
        }
        public void setYesEnabled(boolean yesEnabled){
            this.yesEnabled = yesEnabled;
        }

        /**
         * After yes or no has been tapped, this holds the text currently in the dialog's field;
         * before that, it holds what setMessage stored.
         */
        public String getMessage(){
            return this.message;
        }


        public AlertDialogHelper setMessage(String sequence) {
            this.message = sequence;
            return this;
        }


        public AlertDialogHelper setTitle(String str) {
            this.title = str;
            return this;
        }

        public AlertDialogHelper setNoButton(String noText, OnClickListener listener) {
            this.noText = noText;
            this.noListener = listener;
            return this;
        }

        public AlertDialogHelper setCloseButton(String closeText, OnClickListener listener) {
            this.closeText = closeText;
            this.closeListener = listener;
            return this;
        }

        public CanModifyContentDialog create() {
            final CanModifyContentDialog dialog;
            TextView lab_title;
            EditText lab_message;
            Button btn_yes, btn_no;
            TextView btn_close;

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new CanModifyContentDialog(context, R.style.dialogStyle);
            View layout = inflater.inflate(R.layout.alert_can_modify_content_dialog, null);
            dialog.
                    addContentView(layout, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Sizing uses the fixed factors 0.66 and 0.3 and runs after the layout has been
            // attached.
            UiHelper.sizeDialogToScreen(dialog, context, 0.66, 0.3);
            lab_title = (TextView) layout.findViewById(R.id.lab_title);
            lab_title.setText(title);
            // The divider under the title shows only for a non-empty title; a null or "" title
            // hides it.
            if (title != null && !"".equals(title)){
                layout.findViewById(R.id.viewLine).setVisibility(View.VISIBLE);
            }else {
                layout.findViewById(R.id.viewLine).setVisibility(View.GONE);
            }
            lab_message = (EditText) layout.findViewById(R.id.lab_message);
            if (noText != null){
                btn_no = (Button) layout.findViewById(R.id.btn_no);
                btn_no.setText(noText);
                // With a null listener the button is shown but tapping it does nothing. Nothing
                // here calls dismiss, so each listener must close the dialog itself.
                if (noListener != null){
                    layout.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The anonymous class writes the outer builder's message field. It
                            // does this before the callback so the listener sees the edited text
                            // through getMessage().
                            message = lab_message.getText().toString();
                            noListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }else{
                layout.findViewById(R.id.btn_no).setVisibility(View.GONE);
            }
            if (yesText != null){
                btn_yes = (Button) layout.findViewById(R.id.btn_yes);
                btn_yes.setText(yesText);
                // Only this label-present branch applies yesEnabled; if the yes label is null, the
                // button is hidden instead.
                btn_yes.setEnabled(yesEnabled);
                if (yesListener != null){
                    layout.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            message = lab_message.getText().toString();
                            yesListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            }else{
                layout.findViewById(R.id.btn_yes).setVisibility(View.GONE);
            }
            if (closeText != null){
                btn_close = (TextView) layout.findViewById(R.id.btn_close);
                btn_close.setText(closeText);
                if (closeListener != null){
                    layout.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Close reports BUTTON_NEGATIVE, the same code as the no button. It
                            // leaves the builder's message as it was, so edits made before closing
                            // are not stored.
                            closeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }else{
                layout.findViewById(R.id.btn_close).setVisibility(View.GONE);
            }
            // The message defaults to "", so this branch normally runs. The custom-view branch is
            // reached only after setMessage(null).
            if (message != null) {
                lab_message.setText(message);
                // Puts the cursor after the last character, for example at index 3 for "abc", so
                // typing appends to the text.
                lab_message.setSelection(message.length());

            } else if (customView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(com.google.zxing.R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(com.google.zxing.R.id.content))
                        .addView(customView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
