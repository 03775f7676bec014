/*
 * Builds SpannableStrings that style only the first occurrence of one or two substrings of a text.
 * createClickableSpan colors one match. With a listener it makes the match clickable through a
 * ClickableSpan painted with the given color and underline flag; without one it uses plain color
 * and underline spans. highlightText calls the private mark helper once per target to color, and
 * optionally bold, two matches. The other public methods forward to these two with the same
 * arguments.
 */
package com.jallalor.mds.sdk.common.helper;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

/**
 * 文字中指定片段的着色、加粗与点击
 */
public class SpannableUtils {

    /**
     * Callback with no arguments; the clicked View is not passed on to the caller.
     */
    public interface SpanClickListener {
        void onClick();
    }

    /**
     * text 中第一次出现的 target 着色；underline 为真时加下划线；listener 不为空时该片段可点击
     * （TextView 需设置 LinkMovementMethod 才能响应点击）
     */
    public static SpannableString createClickableSpan(String text, String target, final boolean underline,
                                                      final int color, final SpanClickListener listener) {
        SpannableString span = new SpannableString(text);
        // Only the first occurrence is styled: in "Agree to Terms" with target "Terms", start is 9
        // and end is 14. A null target or no match returns the text unstyled. An empty target is
        // not rejected here, so indexOf gives 0 and the range runs from 0 to 0.
        int start = target == null ? -1 : text.indexOf(target);
        if (start < 0) {
            return span;
        }
        int end = start + target.length();
        if (listener != null) {
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(underline);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Without a listener, the same color and underline are applied through non-clickable
            // spans.
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (underline) {
                span.setSpan(new android.text.style.UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    public static SpannableString createSpannable(String text, String target, boolean underline, int color,
                                                  SpanClickListener listener) {
        return createClickableSpan(text, target, underline, color, listener);
    }

    public static SpannableString highlight(String text, String target, boolean underline, int color,
                                            SpanClickListener listener) {
        return createClickableSpan(text, target, underline, color, listener);
    }

    /**
     * text 中 first、second 两处片段着色，bold 为真时加粗
     */
    public static SpannableString highlightText(String text, String first, String second, int color, boolean bold) {
        SpannableString span = new SpannableString(text);
        mark(span, text, first, color, bold);
        // If second equals first, both calls find the same first occurrence and style the same
        // range twice.
        mark(span, text, second, color, bold);
        return span;
    }

    public static SpannableString highlight(String text, String first, String second, int color, boolean bold) {
        return highlightText(text, first, second, color, bold);
    }

    private static void mark(SpannableString span, String text, String target, int color, boolean bold) {
        // Unlike createClickableSpan, this skips an empty target as well as a null one.
        int start = target == null || target.isEmpty() ? -1 : text.indexOf(target);
        if (start < 0) {
            return;
        }
        int end = start + target.length();
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
