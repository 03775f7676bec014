/*
 * Narrows LinkSpanUtil's clickable-span builder to OnSpanClickListener and otherwise inherits its
 * static methods.
 */
package com.jallalor.mds.sdk.common.util;

import android.text.SpannableString;

/**
 * 文字中可点击的片段（见 LinkSpanUtil）
 */
public class SpanUtil extends LinkSpanUtil {

    /**
     * Adds no methods; any implementation is also a ClickListener.
     */
    public interface OnSpanClickListener extends ClickListener {
    }

    public static SpannableString createClickableSpan(String text, String target, boolean underline, int color,
                                                      OnSpanClickListener listener) {
        return createLinkSpan(text, target, underline, color, listener);
    }
}
