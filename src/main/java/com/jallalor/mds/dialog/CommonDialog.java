/*
 * Shows a prompt with an optional title, a message and one or two buttons, building its views in
 * code in onCreateView. Settings reach an instance in one of two ways. newInstance also puts
 * message, title and type into the arguments. Builder writes the fields directly, and its create
 * picks type from whether a negative button was set. A button click goes to onButtonClick, which
 * first calls that button's DialogInterface.OnClickListener or dismisses, then calls the
 * ButtonListener pair for that side. show() needs a FragmentActivity as context, given by Builder,
 * attachContext or setOwnerActivity.
 */
package com.jallalor.mds.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jallalor.mds.callback.DismissListener;

/**
 * 通用提示框：标题、正文和一个或两个按钮（右边为确定，左边为取消）。
 * 可由 newInstance 创建后 show(FragmentManager, tag) 显示，按钮结果交给 ButtonListener；
 * 也可由 Builder 构建，按钮结果交给各自的 DialogInterface.OnClickListener，再 show() 显示在所属页面上。
 */
public class CommonDialog extends DialogFragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TYPE = "type";

    private CharSequence title;
    private CharSequence message;
    /** 1 只有确定按钮，其它为确定、取消两个按钮 */
    private int type = 2;
    /**
     * Gravity of the message text, set through Builder.setMessageGravity. It is centered by
     * default.
     */
    private int messageGravity = Gravity.CENTER;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private ButtonListener buttonListener;
    private DismissListener dismissListener;
    /**
     * The page that show() places the dialog on. It must be a FragmentActivity by the time show()
     * runs.
     */
    private Context context;
    /**
     * Extra padding in pixels, added on top of the 16dp base padding in onCreateView. It is zero
     * by default.
     */
    private int marginTop;
    private int marginBottom;
    private int marginHorizontal;
    /**
     * Null keeps the buttons' default text color.
     */
    private Integer buttonColor;
    /**
     * Kept here because the Dialog may not exist yet when this is set. onStart applies it.
     */
    private boolean canceledOnTouchOutside = true;

    /**
     * The fields are set directly for the first display. The arguments copy is what onCreate
     * restores from when the fragment is recreated. Listeners, margins and button texts are not in
     * the arguments.
     */
    public static CommonDialog newInstance(CharSequence message, String title, int type) {
        CommonDialog dialog = new CommonDialog();
        Bundle args = new Bundle();
        args.putCharSequence(KEY_MESSAGE, message);
        args.putString(KEY_TITLE, title);
        args.putInt(KEY_TYPE, type);
        dialog.setArguments(args);
        dialog.message = message;
        dialog.title = title;
        dialog.type = type;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Restores only when recreated from saved state. On first creation, the fields set by
        // newInstance or Builder are kept as they are.
        if (savedInstanceState != null && args != null) {
            message = args.getCharSequence(KEY_MESSAGE);
            title = args.getString(KEY_TITLE);
            type = args.getInt(KEY_TYPE, type);
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setButtonListener(ButtonListener listener) {
        this.buttonListener = listener;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /** 以 show() 显示时所在的页面 */
    public void attachContext(Context context) {
        this.context = context;
    }

    /**
     * Does nothing when a context is already set, so attachContext or the Builder's context takes
     * precedence.
     */
    public void setOwnerActivity(Activity activity) {
        if (context == null) {
            context = activity;
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        // Applied at once only when the Dialog already exists.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * 显示在 attachContext / setOwnerActivity 给出的页面上
     */
    public void show() {
        // A null context also fails this check, so a dialog from newInstance needs attachContext
        // or setOwnerActivity before show().
        if (!(context instanceof FragmentActivity)) {
            throw new IllegalStateException("CommonDialog needs a FragmentActivity to show on");
        }
        show(((FragmentActivity) context).getSupportFragmentManager(), "CommonDialog");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        float density = ctx.getResources().getDisplayMetrics().density;
        // Base padding is 16dp in pixels, for example 32 px at density 2.0. The margin fields are
        // added unscaled, so marginTop 10 gives a top padding of 42 px at that density.
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad + marginHorizontal, pad + marginTop, pad + marginHorizontal, pad + marginBottom);
        // An empty or null title adds no title view at all.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(ctx);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);
        }
        TextView messageView = new TextView(ctx);
        messageView.setText(message);
        messageView.setGravity(messageGravity);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(ctx);
        // The negative button is added when type is not 1 or when a negative text was set. For
        // example, newInstance(message, title, 1) gives only the positive button, while any other
        // type gives cancel and OK. It is added first, so it sits on the left.
        if (type != 1 || negativeText != null) {
            addButton(buttons, negativeText != null ? negativeText : ctx.getText(android.R.string.cancel), false);
        }
        // The positive button always exists. Without its own text it shows the platform's OK
        // string.
        addButton(buttons, positiveText != null ? positiveText : ctx.getText(android.R.string.ok), true);
        root.addView(buttons);
        return root;
    }

    private void addButton(LinearLayout parent, CharSequence text, final boolean positive) {
        Button button = new Button(parent.getContext());
        button.setText(text);
        if (buttonColor != null) {
            button.setTextColor(buttonColor);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(positive);
            }
        });
        // Zero width with weight 1 gives each button an equal share of the row.
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 按钮点击：有 OnClickListener 时交给它（由它关闭对话框），否则关闭；再通知 ButtonListener
     */
    void onButtonClick(boolean positive) {
        // Builder dialogs can carry these listeners. newInstance dialogs have none, so they fall
        // through to dismiss().
        DialogInterface.OnClickListener listener = positive ? positiveListener : negativeListener;
        if (listener != null) {
            Dialog dialog = getDialog();
            // Before the fragment has a Dialog, a DismissOnly stands in so the listener can still
            // close the fragment.
            listener.onClick(dialog != null ? dialog : new DismissOnly(), positive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        } else {
            dismiss();
        }
        // Runs in both paths, after the click listener or dismiss. onConfirm comes before
        // onRightClick, and onCancel before onLeftClick.
        if (buttonListener != null) {
            if (positive) {
                buttonListener.onConfirm();
                buttonListener.onRightClick();
            } else {
                buttonListener.onCancel();
                buttonListener.onLeftClick();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // setCanceledOnTouchOutside may have been called before the Dialog existed, so the stored
        // value is applied here.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is notified only after the fragment's own dismiss handling in super has
        // run.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /** 还没有 Dialog 时交给按钮监听的对象，关闭即关闭本提示框 */
    private class DismissOnly implements DialogInterface {
        @Override
        public void cancel() {
            dismiss();
        }

        @Override
        public void dismiss() {
            CommonDialog.this.dismiss();
        }
    }

    /**
     * 按钮回调；确定按钮回调 onConfirm 和 onRightClick，取消按钮回调 onCancel 和 onLeftClick，只需实现用到的一对
     */
    public interface ButtonListener {
        default void onConfirm() {
        }

        default void onCancel() {
        }

        default void onLeftClick() {
        }

        default void onRightClick() {
        }
    }

    /**
     * 构建提示框：标题、正文、对齐方式、边距、按钮文字颜色和确定/取消按钮
     */
    public static class Builder {
        protected final Context context;
        /**
         * Each builder has exactly one dialog instance. Setters write its fields directly, and
         * create or build return that same instance every time.
         */
        private final CommonDialog dialog = new CommonDialog();

        public Builder(Context context) {
            this.context = context;
            // Also used as the dialog's show() context, so a builder given a FragmentActivity
            // needs no attachContext.
            dialog.context = context;
        }

        public Builder setTitle(int title) {
            return setTitle(context.getText(title));
        }

        public Builder setTitle(CharSequence title) {
            dialog.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            dialog.message = message;
            return this;
        }

        /** "left"、"right"，其它为居中 */
        public Builder setMessageGravity(String gravity) {
            // Calling equalsIgnoreCase on the literal accepts null, which, like any other value,
            // gives centered text. "LEFT" also counts as left.
            if ("left".equalsIgnoreCase(gravity)) {
                dialog.messageGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            } else if ("right".equalsIgnoreCase(gravity)) {
                dialog.messageGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            } else {
                dialog.messageGravity = Gravity.CENTER;
            }
            return this;
        }

        public Builder setMessageAlign(String align) {
            return setMessageGravity(align);
        }

        public Builder setMarginTop(int margin) {
            dialog.marginTop = margin;
            return this;
        }

        public Builder setMarginBottom(int margin) {
            dialog.marginBottom = margin;
            return this;
        }

        public Builder setMarginHorizontal(int margin) {
            dialog.marginHorizontal = margin;
            return this;
        }

        public Builder setButtonColor(int color) {
            dialog.buttonColor = color;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(text), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.positiveText = text;
            dialog.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(text), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.negativeText = text;
            dialog.negativeListener = listener;
            return this;
        }

        public CommonDialog create() {
            // Type 1, a single button, applies only when neither negative text nor negative
            // listener was set. A negative listener alone still gives two buttons, with cancel
            // showing the platform's Cancel text.
            dialog.type = dialog.negativeText == null && dialog.negativeListener == null ? 1 : 2;
            return dialog;
        }

        public CommonDialog build() {
            return create();
        }
    }

    /** 提示框构建器 */
    public static class AlertDialogBuilder extends Builder {
        public AlertDialogBuilder(Context context) {
            super(context);
        }
    }

    /** 确认框构建器 */
    public static class ConfirmDialogBuilder extends Builder {
        public ConfirmDialogBuilder(Context context) {
            super(context);
        }
    }
}
