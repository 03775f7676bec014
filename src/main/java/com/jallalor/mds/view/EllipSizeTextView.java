/*
 * Text view held to a single line that, when the text overflows, puts the ellipsis at the start so
 * the end of the text stays visible.
 */
package com.jallalor.mds.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行显示的路径文字，放不下时省略前面的部分，保留最后一级。
 */
public class EllipSizeTextView extends TextView {

    public EllipSizeTextView(Context context) {
        this(context, null);
    }

    public EllipSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These calls run after the superclass has applied XML attributes, so they override any
        // singleLine or ellipsize value set in a layout.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.START);
    }
}
