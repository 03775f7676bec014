/*
 * Adapts a two-method click listener to SpannableUtils.createClickableSpan, so a page can
 * implement either callback. The other public methods forward with the same arguments.
 */
package com.jallalor.mds.sdk.common.util;

import android.text.SpannableString;

import com.jallalor.mds.sdk.common.helper.SpannableUtils;

/**
 * 文字中可点击或着色的片段（见 SpannableUtils）
 */
public class LinkSpanUtil {

    /**
     * 点击回调；页面实现其中之一
     */
    public interface ClickListener {
        /**
         * Both methods default to doing nothing, so implementing only one of them is enough.
         */
        default void onClick() {
        }

        default void onSpanClick() {
        }
    }

    public static SpannableString createLinkSpan(String text, String target, boolean underline, int color,
                                                 final ClickListener listener) {
        // A null listener is passed on as null, which yields a colored span that cannot be
        // clicked.
        return SpannableUtils.createClickableSpan(text, target, underline, color, listener == null ? null
                : new SpannableUtils.SpanClickListener() {
                    @Override
                    public void onClick() {
                        // Each click calls both methods in this order, so a listener that
                        // overrides both gets two callbacks per click.
                        listener.onClick();
                        listener.onSpanClick();
                    }
                });
    }

    public static SpannableString buildClickableText(String text, String target, boolean underline, int color,
                                                     ClickListener listener) {
        return createLinkSpan(text, target, underline, color, listener);
    }

    public static SpannableString highlight(String text, String target, boolean underline, int color,
                                            ClickListener listener) {
        return createLinkSpan(text, target, underline, color, listener);
    }
}
