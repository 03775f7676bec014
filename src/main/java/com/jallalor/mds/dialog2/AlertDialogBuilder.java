/*
 * Collects texts, buttons, links, sizing and gravity in fields; create() then builds the whole
 * view tree in code inside the dialog returned by newDialog, which subclasses override to return
 * their own Dialog type. The layout runs top to bottom: optional close button, title, headline,
 * message, description, custom view, tip, footer, then a row of up to three buttons. Empty texts
 * add no view. Setters only store values, so calls made after create() do not change a dialog that
 * is already built.
 */
package com.jallalor.mds.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mds.common.AssetsView;

/**
 * 提示框构建器：标题、正文、附加说明和最多三个按钮，create() 时一次性生成对话框。
 * 按钮没有监听时只关闭对话框。
 */
public class AlertDialogBuilder {
    /**
     * Used for every view, resource string and display metric, and dereferenced throughout, so it
     * must not be null.
     */
    protected final Context context;
    /**
     * Set by the constructor when the context is an Activity, or by setActivity; message links are
     * made clickable only when this is non-null.
     */
    protected Activity activity;
    private CharSequence title;
    private CharSequence headline;
    private CharSequence message;
    private CharSequence description;
    private CharSequence tip;
    private CharSequence footer;
    private String[] links;
    private View contentView;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence neutralText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;
    private DialogInterface.OnClickListener closeListener;
    /**
     * Set by any setNeutralButton call, so the neutral button appears even with null text and a
     * null listener, unlike the other two buttons.
     */
    private boolean hasNeutral;
    private int gravity = Gravity.CENTER;
    private int messageGravity = Gravity.CENTER;
    /**
     * The default of 3 shows every configured button; create() explains how the count is applied.
     */
    private int buttonCount = 3;
    private int type;
    /**
     * Extra pixels added to the top padding of the root layout.
     */
    private int topMargin;
    /**
     * Fractions of the screen size; a value not above 0 leaves that side of the window unchanged.
     */
    private double widthRatio;
    private double heightRatio;
    /**
     * 0 or less means the message has no line limit.
     */
    private int messageLines;
    /**
     * Defaults to true and is passed to Dialog.setCancelable in create().
     */
    private boolean cancelable = true;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        // Lets links work without a setActivity call when the builder is given an Activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * "left"、"right" 之外的文字都按居中处理
     */
    static int toGravity(String gravity) {
        // Case is ignored; null matches neither branch and falls through to centered.
        if ("left".equalsIgnoreCase(gravity)) {
            return Gravity.LEFT | Gravity.CENTER_VERTICAL;
        } else if ("right".equalsIgnoreCase(gravity)) {
            return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }
        return Gravity.CENTER;
    }

    public AlertDialogBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setTitle(int title) {
        return setTitle(context.getText(title));
    }

    public AlertDialogBuilder setTitleRes(int title) {
        return setTitle(title);
    }

    public AlertDialogBuilder setHeadline(CharSequence headline) {
        this.headline = headline;
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setMessage(int message) {
        return setMessage(context.getText(message));
    }

    public AlertDialogBuilder setMessageRes(int message) {
        return setMessage(message);
    }

    public AlertDialogBuilder setDescription(CharSequence description) {
        this.description = description;
        return this;
    }

    public AlertDialogBuilder setTip(CharSequence tip) {
        this.tip = tip;
        return this;
    }

    public AlertDialogBuilder setFooter(CharSequence footer) {
        this.footer = footer;
        return this;
    }

    /**
     * 正文里出现的这些文字可点击，打开对应的协议页面
     */
    public AlertDialogBuilder setLinks(String[] links) {
        this.links = links;
        return this;
    }

    public AlertDialogBuilder setView(View view) {
        this.contentView = view;
        return this;
    }

    public AlertDialogBuilder setContentView(View view) {
        return setView(view);
    }

    /** 正文最多显示的行数，不大于 0 时不限 */
    public AlertDialogBuilder setMessageLines(int lines) {
        this.messageLines = lines;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setMode(int mode) {
        return setType(mode);
    }

    /**
     * Also sets the message gravity, so setMessageGravity must be called afterwards to give the
     * message a different alignment.
     */
    public AlertDialogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        this.messageGravity = gravity;
        return this;
    }

    public AlertDialogBuilder setGravity(String gravity) {
        return setGravity(toGravity(gravity));
    }

    public AlertDialogBuilder setMessageGravity(int gravity) {
        this.messageGravity = gravity;
        return this;
    }

    public AlertDialogBuilder setMessageGravity(String gravity) {
        return setMessageGravity(toGravity(gravity));
    }

    public AlertDialogBuilder setTextGravity(int gravity) {
        return setMessageGravity(gravity);
    }

    public AlertDialogBuilder setStyle(int gravity) {
        return setGravity(gravity);
    }

    public AlertDialogBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public AlertDialogBuilder setDialogType(int type) {
        return setType(type);
    }

    public AlertDialogBuilder setWidth(int type) {
        return setType(type);
    }

    public int getType() {
        return type;
    }

    /**
     * 只显示前 count 个按钮（确定、取消、中间按钮的顺序）
     */
    public AlertDialogBuilder setButtonCount(int count) {
        this.buttonCount = count;
        return this;
    }

    public AlertDialogBuilder setTopMargin(int topMargin) {
        this.topMargin = topMargin;
        return this;
    }

    /**
     * 对话框宽高占屏幕的比例，不大于 0 的值不改变该方向
     */
    public AlertDialogBuilder setDialogRatio(double widthRatio, double heightRatio) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        return this;
    }

    public AlertDialogBuilder setSizeRatio(double widthRatio, double heightRatio) {
        return setDialogRatio(widthRatio, heightRatio);
    }

    public AlertDialogBuilder setHeight(double widthRatio, double heightRatio) {
        return setDialogRatio(widthRatio, heightRatio);
    }

    /** 系统名称，显示在标题下方 */
    public AlertDialogBuilder setSystemName(CharSequence systemName) {
        return setHeadline(systemName);
    }

    /**
     * 对话框宽高为屏幕宽高的 1/width、1/height
     */
    public AlertDialogBuilder setSize(float width, float height) {
        // Converts divisors to ratios; e.g. setSize(1.25f, 0) gives widthRatio 0.8 and leaves the
        // height alone, because a non-positive divisor becomes 0.
        return setDialogRatio(width > 0 ? 1 / width : 0, height > 0 ? 1 / height : 0);
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getText(text), listener);
    }

    public AlertDialogBuilder setPositiveButtonRes(int text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public AlertDialogBuilder setNegativeButtonRes(int text, DialogInterface.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getText(text), listener);
    }

    public AlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // Marks the neutral button as present even when both text and listener are null.
        hasNeutral = true;
        neutralText = text;
        neutralListener = listener;
        return this;
    }

    public AlertDialogBuilder setNeutralButton(int text, DialogInterface.OnClickListener listener) {
        return setNeutralButton(context.getText(text), listener);
    }

    public AlertDialogBuilder setNeutralButton(DialogInterface.OnClickListener listener) {
        return setNeutralButton((CharSequence) null, listener);
    }

    /**
     * 右上角的关闭按钮，点击时以 BUTTON_NEGATIVE 回调
     */
    public AlertDialogBuilder setCloseButton(DialogInterface.OnClickListener listener) {
        // The close button is added only when this listener is non-null.
        closeListener = listener;
        return this;
    }

    public AlertDialogBuilder setCloseListener(DialogInterface.OnClickListener listener) {
        return setCloseButton(listener);
    }

    /**
     * Subclasses override this to return their own Dialog type; create() builds into whatever it
     * returns.
     */
    protected Dialog newDialog() {
        return new Dialog(context);
    }

    public Dialog create() {
        final Dialog dialog = newDialog();
        // Must run before setContentView, because a window feature cannot be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // topMargin only enlarges the top padding; e.g. 16dp padding with topMargin 20 gives pad +
        // 20 pixels at the top.
        root.setPadding(pad, pad + topMargin, pad, pad);
        if (closeListener != null) {
            // Added to root first, so it sits above the title.
            Button close = addButton(root, "×", closeListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            // Replaces the zero-width weighted params that addButton gives for a horizontal row,
            // which do not suit the vertical root; wrap content with right gravity puts the button
            // in the top-right corner.
            LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            closeParams.gravity = Gravity.RIGHT;
            close.setLayoutParams(closeParams);
        }
        addText(root, title, gravity, 18);
        addText(root, headline, gravity, 16);
        TextView messageView = addText(root, message, messageGravity, 15);
        // addText returns null for empty text, so both the line limit and the links are skipped
        // when there is no message.
        if (messageView != null && messageLines > 0) {
            messageView.setMaxLines(messageLines);
        }
        if (messageView != null && links != null && activity != null) {
            // Replaces the plain text set by addText with a spanned copy; the movement method is
            // what lets the spans receive clicks.
            messageView.setText(linkify(message));
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        addText(root, description, messageGravity, 14);
        if (contentView != null) {
            // A view can have only one parent and addView throws otherwise, so the view is
            // detached first; this also lets create() run again with the same view.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            root.addView(contentView);
        }
        addText(root, tip, messageGravity, 13);
        addText(root, footer, messageGravity, 13);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Counts the configured positive and negative buttons whether or not they were shown, so
        // each later check sees every earlier slot.
        int shown = 0;
        if (positiveText != null || positiveListener != null) {
            // The post-increment compares the old count; e.g. buttonCount 1 with positive and
            // negative set shows positive (0 < 1), then negative fails (1 < 1).
            if (shown++ < buttonCount) {
                addButton(buttons, positiveText, positiveListener, dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }
        if (negativeText != null || negativeListener != null) {
            if (shown++ < buttonCount) {
                addButton(buttons, negativeText, negativeListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        }
        // No increment is needed because the neutral button is last; with buttonCount 2 it appears
        // only if at most one of the other two was configured.
        if (hasNeutral && shown < buttonCount) {
            addButton(buttons, neutralText, neutralListener, dialog, DialogInterface.BUTTON_NEUTRAL);
        }
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        // Runs after setContentView, so the window exists with its default attributes before they
        // are changed.
        applySize(dialog);
        return dialog;
    }

    /**
     * Each entry in links marks its first occurrence in the message. Entries that are empty or not
     * found are skipped. index keeps the entry's position in the array even when earlier entries
     * were skipped.
     */
    private CharSequence linkify(CharSequence text) {
        SpannableString span = new SpannableString(text);
        String str = text.toString();
        for (int i = 0; i < links.length; i++) {
            final String link = links[i];
            final int index = i;
            if (TextUtils.isEmpty(link)) {
                continue;
            }
            // indexOf finds only the first match, so a repeated name is clickable once.
            int start = str.indexOf(link);
            if (start < 0) {
                continue;
            }
            span.setSpan(new ClickableSpan() {
                // When the hosting activity implements AssetsView, it handles the click by link
                // text and index; otherwise the link text is sent as the "server_or_help" extra to
                // a page started by class name.
                @Override
                public void onClick(View widget) {
                    // 隐私弹窗所在页面按链接的序号打开各自的协议页面
                    if (activity instanceof AssetsView) {
                        ((AssetsView) activity).showPermissionExplain(link, index);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClassName(activity, "com.jallalor.mds.dialog.AgreeMentActivity");
                    Bundle bundle = new Bundle();
                    bundle.putString("server_or_help", link);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    private void applySize(Dialog dialog) {
        Window window = dialog.getWindow();
        // Leaves the window at its default size when neither ratio is positive or there is no
        // window.
        if (window == null || (widthRatio <= 0 && heightRatio <= 0)) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        if (widthRatio > 0) {
            // Truncates; e.g. widthPixels 1080 and ratio 0.8 give 864.
            params.width = (int) (metrics.widthPixels * widthRatio);
        }
        if (heightRatio > 0) {
            params.height = (int) (metrics.heightPixels * heightRatio);
        }
        window.setAttributes(params);
    }

    /**
     * Returns null and adds nothing for null or empty text, which callers rely on to know whether
     * the view exists.
     */
    private TextView addText(LinearLayout parent, CharSequence text, int gravity, int sizeSp) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setGravity(gravity);
        view.setPadding(0, dp(4), 0, dp(4));
        parent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private Button addButton(LinearLayout parent, CharSequence text, final DialogInterface.OnClickListener listener,
                             final Dialog dialog, final int which) {
        Button button = new Button(context);
        // A null label shows an empty button rather than failing.
        button.setText(text == null ? "" : text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener replaces the default close, so it must dismiss the dialog itself if
                // the dialog should close.
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        });
        // Zero width with weight 1 splits the row evenly among the buttons shown.
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private int dp(int value) {
        // Adds 0.5 before truncating to round; e.g. 4dp at density 2.625 is 10.5, which becomes 11
        // rather than 10.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
