/*
 * Static helper around one shared list of tracked loading dialogs. show closes every tracked
 * dialog, builds a new one (a custom layout or a spinner with text), shows it and tracks it.
 * dismiss closes the most recently tracked dialog, and dismissAll closes them all. Each dialog's
 * own dismiss listener removes it from the list, so dialogs closed elsewhere do not stay tracked.
 * The many other public names are one-line aliases of create, show, dismiss or isShowing.
 */
package com.jallalor.mds.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局加载对话框：同一时间只有一个，show 先关掉正在显示的再显示新的带文字转圈对话框，dismiss / dismissAll 关闭它
 */
public class LoadingDialog {

    /**
     * All access is synchronized on the list itself. Because show calls dismissAll first, normally
     * at most one dialog is tracked.
     */
    private static final List<Dialog> DIALOGS = new ArrayList<>();

    /**
     * 创建加载对话框（不显示）
     *
     * @param context        须为 Activity
     * @param message        提示文字
     * @param indeterminate  不确定进度（转圈）
     * @param cancelable     返回键可取消
     * @param cancelListener 取消回调
     */
    public static Dialog createDialog(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        // Uses the built-in spinner layout, with touching outside the dialog never cancelling it.
        // The returned dialog is neither shown nor tracked until a caller shows it.
        return create(context, message, indeterminate, cancelable, false, cancelListener, 0);
    }

    /**
     * Public aliases of createDialog with identical behaviour.
     */
    public static Dialog create(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                DialogInterface.OnCancelListener cancelListener) {
        return createDialog(context, message, indeterminate, cancelable, cancelListener);
    }

    public static Dialog createLoadingDialog(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                             DialogInterface.OnCancelListener cancelListener) {
        return createDialog(context, message, indeterminate, cancelable, cancelListener);
    }

    /**
     * Shared builder for every public entry point. A layoutId of 0 selects the built-in layout,
     * and any other value is inflated.
     */
    private static Dialog create(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                 boolean cancelOnTouch, DialogInterface.OnCancelListener cancelListener, int layoutId) {
        final Dialog dialog = new Dialog(context);
        View content;
        if (layoutId != 0) {
            // For a custom layout, the message goes into the first TextView found depth-first.
            content = LayoutInflater.from(context).inflate(layoutId, null);
            TextView text = findText(content);
            if (text != null) {
                text.setText(message);
                // That TextView is hidden when the message is null or empty, so the layout leaves
                // no blank line.
                text.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
            }
        } else {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // Padding is 24 dp converted to pixels, for example 48 px at density 2.0.
            int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(pad, pad, pad, pad);
            ProgressBar bar = new ProgressBar(context);
            bar.setIndeterminate(true);
            layout.addView(bar);
            // The built-in layout adds a text view only for a non-empty message, leaving just the
            // spinner otherwise.
            if (message != null && message.length() > 0) {
                TextView text = new TextView(context);
                text.setText(message);
                text.setGravity(Gravity.CENTER);
                layout.addView(text);
            }
            content = layout;
        }
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouch);
        dialog.setOnCancelListener(cancelListener);
        // Untracks the dialog however it closes (back key, outside touch or code), so isShowing
        // and dismiss never see closed dialogs.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                synchronized (DIALOGS) {
                    DIALOGS.remove(dialog);
                }
            }
        });
        return dialog;
    }

    /**
     * Depth-first search returning the first TextView in child order, or null when the tree has
     * none.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView t = findText(group.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public static Dialog show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                              boolean cancelOnTouch, DialogInterface.OnCancelListener cancelListener, int layoutId) {
        // Returns null without showing anything when the context is null or its Activity is
        // finishing, so callers must handle null.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        // Closing every tracked dialog first is what keeps a single loading dialog on screen.
        dismissAll();
        Dialog dialog = create(context, message, indeterminate, cancelable, cancelOnTouch, cancelListener, layoutId);
        dialog.show();
        // The dialog is tracked only after show() has returned.
        synchronized (DIALOGS) {
            DIALOGS.add(dialog);
        }
        return dialog;
    }

    /**
     * Convenience overloads: each fills the omitted options with defaults (no cancel on outside
     * touch, layoutId 0) and calls the full show.
     */
    public static Dialog show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener) {
        return show(context, message, indeterminate, cancelable, false, cancelListener, 0);
    }

    public static Dialog show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                              boolean cancelOnTouch, DialogInterface.OnCancelListener cancelListener) {
        return show(context, message, indeterminate, cancelable, cancelOnTouch, cancelListener, 0);
    }

    public static Dialog show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener, int layoutId) {
        return show(context, message, indeterminate, cancelable, false, cancelListener, layoutId);
    }

    /**
     * Resolves the string resource and then shows it with the built-in layout.
     */
    public static Dialog show(Context context, int resId, boolean indeterminate, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener) {
        return show(context, context.getString(resId), indeterminate, cancelable, cancelListener);
    }

    /**
     * Alias names from here on simply forward to show.
     */
    public static Dialog showLoading(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                     DialogInterface.OnCancelListener cancelListener) {
        return show(context, message, indeterminate, cancelable, cancelListener);
    }

    public static Dialog showLoading(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                     boolean cancelOnTouch, DialogInterface.OnCancelListener cancelListener) {
        return show(context, message, indeterminate, cancelable, cancelOnTouch, cancelListener);
    }

    public static Dialog showLoading(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                     DialogInterface.OnCancelListener cancelListener, int layoutId) {
        return show(context, message, indeterminate, cancelable, cancelListener, layoutId);
    }

    public static Dialog showLoadingRes(Context context, int resId, boolean indeterminate, boolean cancelable,
                                        DialogInterface.OnCancelListener cancelListener) {
        return show(context, resId, indeterminate, cancelable, cancelListener);
    }

    public static Dialog showLoadingDialog(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                           DialogInterface.OnCancelListener cancelListener) {
        return show(context, message, indeterminate, cancelable, cancelListener);
    }

    public static Dialog showProgress(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        return show(context, message, indeterminate, cancelable, cancelListener);
    }

    public static Dialog showMessage(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                     DialogInterface.OnCancelListener cancelListener) {
        return show(context, message, indeterminate, cancelable, cancelListener);
    }

    public static Dialog showDialog(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                    DialogInterface.OnCancelListener cancelListener) {
        return show(context, message, indeterminate, cancelable, cancelListener);
    }

    /**
     * 关闭加载对话框
     */
    public static void dismiss() {
        // The dialog is removed under the lock but closed outside it. The dismiss listener locks
        // the list again.
        Dialog last = null;
        synchronized (DIALOGS) {
            if (!DIALOGS.isEmpty()) {
                last = DIALOGS.remove(DIALOGS.size() - 1);
            }
        }
        close(last);
    }

    /**
     * Closing is a no-op for null or already hidden dialogs.
     */
    private static void close(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        // The exception is swallowed, so closing a dialog whose window is already gone does not
        // crash the caller.
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // 宿主 Activity 已销毁
        }
    }

    /**
     * Aliases of dismiss that close only the most recently tracked dialog.
     */
    public static void dismissLoading() {
        dismiss();
    }

    public static void dismissLoadingDialog() {
        dismiss();
    }

    public static void dismissDialog() {
        dismiss();
    }

    public static void closeDialog() {
        dismiss();
    }

    public static void hideProgress() {
        dismiss();
    }

    /**
     * Closes every tracked dialog, not only the most recent one.
     */
    public static void dismissAll() {
        List<Dialog> all;
        synchronized (DIALOGS) {
            // The snapshot is taken and the list cleared under the lock. The loop then walks the
            // copy, so dismiss listeners that remove entries cannot disturb the iteration.
            all = new ArrayList<>(DIALOGS);
            DIALOGS.clear();
        }
        for (Dialog d : all) {
            close(d);
        }
    }

    /**
     * Returns true if any tracked dialog currently reports showing, and false for an empty list.
     */
    public static boolean isShowing() {
        synchronized (DIALOGS) {
            for (Dialog d : DIALOGS) {
                if (d.isShowing()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isDialogShowing() {
        return isShowing();
    }

    public static boolean isLoadingShowing() {
        return isShowing();
    }
}
