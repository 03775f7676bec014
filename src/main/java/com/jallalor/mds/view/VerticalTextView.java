/*
 * Lays out a TextView's text as one column with one character per row. onMeasure sets the width to
 * the widest single character plus padding, and the height to the character count times the font's
 * row height plus padding. onDraw centres the column both ways and draws each character with the
 * TextView's own paint.
 */
package com.jallalor.mds.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 竖排文字：文字从上到下逐字排列（如侧边的“获取记录”“二维码”标签），宽度为最宽的一个字。
 */
public class VerticalTextView extends TextView {

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float charHeight() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        // Row height per character; ascent is negative, so this is the full span from the top to
        // the bottom of a line of glyphs.
        return fm.descent - fm.ascent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = getText();
        TextPaint paint = getPaint();
        float maxWidth = 0;
        // Each character is measured alone because, in a column, only the widest one sets the
        // width.
        for (int i = 0; i < text.length(); i++) {
            maxWidth = Math.max(maxWidth, paint.measureText(String.valueOf(text.charAt(i))));
        }
        int width = (int) Math.ceil(maxWidth) + getPaddingLeft() + getPaddingRight();
        // For example, four characters with a 20px row give 80px plus top and bottom padding.
        int height = (int) Math.ceil(charHeight() * text.length()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        TextPaint paint = getPaint();
        // Taken from getCurrentTextColor so that state-dependent text colors are used when
        // drawing.
        paint.setColor(getCurrentTextColor());
        // Centre alignment makes x the midpoint of each glyph rather than its left edge.
        paint.setTextAlign(Paint.Align.CENTER);
        float lineHeight = charHeight();
        float total = lineHeight * text.length();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // 整列在可用高度内居中
        float top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - total) / 2f);
        // Baseline offset: adding minus ascent to a row's top puts the glyph inside that row.
        float ascent = -paint.getFontMetrics().ascent;
        for (int i = 0; i < text.length(); i++) {
            canvas.drawText(String.valueOf(text.charAt(i)), x, top + lineHeight * i + ascent, paint);
        }
    }
}
