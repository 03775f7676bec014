/*
 * Builds a confirmation dialog with a title, a read-only message and up to three buttons (yes, no
 * and re-login), each with its own listener. ConfirmDialogBuilder stores choices through chainable
 * setters, many of which accept either a string or a string resource id, and through
 * AlertDialog-style aliases. create() or build() then inflates a layout, sizes the window and
 * fills the views, hiding any button whose label is empty together with its divider. Text sizes,
 * message gravity and the yes colour override the layout only when set away from their defaults.
 * Each create() call builds a new dialog from the builder's current state.
 */
package com.jallalor.mds.dialog2;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.utils.UiHelper;

public class DialogHelper5 extends Dialog {

    public DialogHelper5(Context context, int theme) {
        super(context, theme);
    }

    public static class ConfirmDialogBuilder {
        private String title = "";
        private CharSequence message = "";
        private String yesText = "";
        private String noText = "";
        private String reLoginText = "";
        private OnClickListener yesListener, noListener, reLoginListener;
        private Context context;
        private int messageGravity = Gravity.CENTER;
        /**
         * Sizes are applied in raw pixels (COMPLEX_UNIT_PX). A value of 0 or less keeps the
         * layout's own size.
         */
        private float titleSize = 0;
        private float messageSize = 0;
        private float buttonSize = 0;
        /**
         * While false, create() ignores customWidth and customHeight and uses 0.81 by 0.46.
         */
        private boolean customSize = false;
        private double customWidth, customHeight;
        /**
         * -1 marks "no colour set", so setYesTextColor(-1) keeps the layout's colour.
         */
        private int yesTextColor = -1;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        public ConfirmDialogBuilder setYesTextColor(int color) {
            yesTextColor = color;
            return this;
        }

        public DialogHelper5 create() {
            final DialogHelper5 dialog;
            TextView lab_title, lab_message;
            Button btn_yes, btn_no;

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new DialogHelper5(context, R.style.dialogStyle);
            View layout = inflater.inflate(R.layout.alert_questiondlg, null);
            dialog.
                    addContentView(layout, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // setCustomSize sets customSize, so its factors replace the defaults; calling it with
            // 0.81 and 0.46 gives the same result as not calling it.
            if (customSize) {
                UiHelper.sizeDialogToScreen(dialog, context, customWidth, customHeight);
            } else {
                UiHelper.sizeDialogToScreen(dialog, context, 0.81, 0.46);
            }
            //set title
            if (titleSize > 0) {
                lab_title = ((TextView) layout.findViewById(R.id.lab_title));
                lab_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);
            }
            ((TextView) layout.findViewById(R.id.lab_title)).setText(title);
            // The divider is shown only for a non-empty title, as in the title check above.
            if (title != null && !"".equals(title)) {
                layout.findViewById(R.id.viewLine).setVisibility(View.VISIBLE);
            } else {
                layout.findViewById(R.id.viewLine).setVisibility(View.GONE);
            }

            // TextUtils.isEmpty treats null and "" alike, so a button is hidden both when it was
            // never set and when its label is empty. The no button has no divider of its own to
            // toggle.
            if (!TextUtils.isEmpty(noText)) {
                //no button size set
                if (buttonSize > 0) {
                    ((Button) layout.findViewById(R.id.btn_no)).setTextSize(TypedValue.COMPLEX_UNIT_PX,buttonSize);
                }
                ((Button) layout.findViewById(R.id.btn_no)).setText(noText);
                // The handler reads noListener from the builder at click time. A later setNoButton
                // therefore changes what an already built dialog calls, provided a non-null
                // listener existed when create() ran.
                if (noListener != null) {
                    ((Button) layout.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nothing here dismisses the dialog; the listener must do it.
                            noListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.btn_no).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(yesText)) {
                if (buttonSize > 0) {
                    ((Button) layout.findViewById(R.id.btn_yes)).setTextSize(TypedValue.COMPLEX_UNIT_PX,buttonSize);
                }
                ((Button) layout.findViewById(R.id.btn_yes)).setText(yesText);
                // The colour is applied only when it differs from the -1 sentinel.
                if (yesTextColor != -1) {
                    ((Button) layout.findViewById(R.id.btn_yes)).setTextColor(yesTextColor);
                }
                if (yesListener != null) {
                    ((Button) layout.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            yesListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
                // Yes and re-login each show or hide their divider together with the button.
                layout.findViewById(R.id.dividerYes).setVisibility(View.VISIBLE);
            } else {
                layout.findViewById(R.id.btn_yes).setVisibility(View.GONE);
                layout.findViewById(R.id.dividerYes).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(reLoginText)) {
                ((Button) layout.findViewById(R.id.btReLogin)).setText(reLoginText);
                if (reLoginListener != null) {
                    ((Button) layout.findViewById(R.id.btReLogin)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Yes reports BUTTON_POSITIVE, no reports BUTTON_NEGATIVE and re-login
                            // reports BUTTON_NEUTRAL. One listener can therefore serve several
                            // buttons by checking the which argument.
                            reLoginListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                    });
                }
                layout.findViewById(R.id.dividerLogin).setVisibility(View.VISIBLE);
            } else {
                layout.findViewById(R.id.btReLogin).setVisibility(View.GONE);
                layout.findViewById(R.id.dividerLogin).setVisibility(View.GONE);
            }

            // The message defaults to "", so this block runs unless the message was set to null;
            // in that case the layout's own text and gravity stay.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.lab_message))
                        .setGravity(messageGravity);
                lab_message = ((TextView) layout.findViewById(R.id.lab_message));
                //message size
                if (messageSize > 0) {
                    lab_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageSize);
                }
                // setText keeps any spans in the CharSequence, so styled text passed to
                // setMessage(CharSequence) is shown styled.
                lab_message.setText(message);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        public ConfirmDialogBuilder setYesButton(int yesButtonText,
                                                 OnClickListener listener) {
            // Context.getText returns a CharSequence. The String cast holds only for plain-text
            // resources: a styled resource string comes back as another CharSequence type and the
            // cast throws ClassCastException. The same applies to the other resource-id setters.
            yesText = (String) context.getText(yesButtonText);
            yesListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public ConfirmDialogBuilder setNoButton(int noButtonText,
                                                OnClickListener listener) {
            noText = (String) context.getText(noButtonText);
            noListener = listener;
            return this;
        }

        /**
         * Only "center", "left" and "right" are recognised, case-sensitively. Any other string
         * leaves the gravity unchanged, and a null argument throws NullPointerException from
         * equals. Left and right are also combined with vertical centring.
         */
        public ConfirmDialogBuilder setGravity(String gravity) {
            if (gravity.equals("center")) {
                setGravity(Gravity.CENTER);
            } else if (gravity.equals("left")) {
                setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else if (gravity.equals("right")) {
                setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
            return this;
        }

        public ConfirmDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ConfirmDialogBuilder setGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public ConfirmDialogBuilder setTitleSize(float titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public ConfirmDialogBuilder setMessageSize(float messageSize) {
            this.messageSize = messageSize;
            return this;
        }

        public ConfirmDialogBuilder setReLoginButton(String reLoginTxt, OnClickListener listener) {
            this.reLoginText = reLoginTxt;
            this.reLoginListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setMessage(CharSequence str) {
            this.message = str;
            return this;
        }

        /** 提示内容下另起一行的说明 */
        public ConfirmDialogBuilder setTip(String tip) {
            // Example: message "Delete?" with tip "Cannot undo" gives "Delete?\nCannot undo". With
            // the default empty message the result starts with the line break, and a null message
            // is replaced by the tip. Calling setMessage afterwards overwrites the appended tip.
            this.message = message == null ? tip : message + "\n" + tip;
            return this;
        }

        public ConfirmDialogBuilder setMessage(int msg) {
            this.message = (String) context.getText(msg);
            return this;
        }

        public ConfirmDialogBuilder setYesButton(String str, OnClickListener listener) {
            this.yesText = str;
            yesListener = listener;
            return this;
        }

        /**
         * The two factors go to the same sizing call that otherwise receives 0.81 and 0.46.
         */
        public ConfirmDialogBuilder setCustomSize(double width, double height) {
            this.customWidth = width;
            this.customHeight = height;
            this.customSize = true;
            return this;
        }

        /**
         * This single size is applied to both the yes and no buttons; the re-login button keeps
         * the layout's size.
         */
        public ConfirmDialogBuilder setButtonSize(float size) {
            this.buttonSize = size;
            return this;
        }


        public ConfirmDialogBuilder setNoButton(String str, OnClickListener listener) {
            this.noText = str;
            this.noListener = listener;
            return this;
        }

        // Callers also write the yes/no/re-login buttons in AlertDialog style; these go to the same fields.
        public ConfirmDialogBuilder setPositiveButton(String str, OnClickListener listener) {
            return setYesButton(str, listener);
        }

        public ConfirmDialogBuilder setPositiveButton(int text, OnClickListener listener) {
            return setYesButton(text, listener);
        }

        public ConfirmDialogBuilder setNegativeButton(String str, OnClickListener listener) {
            return setNoButton(str, listener);
        }

        public ConfirmDialogBuilder setNegativeButton(int text, OnClickListener listener) {
            return setNoButton(text, listener);
        }

        public ConfirmDialogBuilder setNeutralButton(String str, OnClickListener listener) {
            return setReLoginButton(str, listener);
        }

        /**
         * Same as create(): each call inflates a new dialog, so one builder can produce several
         * dialogs.
         */
        public DialogHelper5 build() {
            return create();
        }
    }
}
