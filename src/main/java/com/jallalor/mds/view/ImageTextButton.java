/*
 * Clickable vertical layout that creates a centred icon above a centred text label in code and
 * fills them from the standard src and text attributes of its XML tag.
 */
package com.jallalor.mds.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 上图下文的按钮：布局里的 android:src 作为图标、android:text 作为文字。
 */
public class ImageTextButton extends LinearLayout {
    public ImageTextButton(Context context) {
        this(context, null);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        ImageView imageView = new ImageView(context);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            // Values are read by index in the order of the requested array, so 0 is src and 1 is
            // text. An attribute missing from the tag yields null, which leaves that child empty.
            // The TypedArray is recycled right after and must not be touched again.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
            imageView.setImageDrawable(a.getDrawable(0));
            textView.setText(a.getText(1));
            a.recycle();
        }
    }
}
