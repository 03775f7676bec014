/*
 * Keeps the caller's text in rawText and measures each source line with the view's paint. It
 * inserts a break before any character that would overflow the content width, then displays the
 * split text. The split is redone on every external setText and whenever the width changes. The
 * splitting flag marks the view's own setText call, so that call neither overwrites rawText nor
 * splits again.
 */
package com.jallalor.mds.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自动按可用宽度逐字换行的 TextView：中英文、数字混排时系统按单词换行会留出大片空白，
 * 这里按字符宽度把每一行拆开，使每行尽量排满。
 */
public class AutoSplitTextView extends TextView {
    /**
     * The text as last set from outside, without added breaks; getText returns the split version
     * instead.
     */
    private CharSequence rawText;
    private boolean splitting;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only external calls update rawText; the internal call made by applySplit passes through
        // unchanged.
        if (!splitting) {
            rawText = text == null ? "" : text;
        }
        super.setText(text, type);
        if (!splitting) {
            applySplit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change in height only does not affect where lines break, so it is ignored.
        if (w != oldw) {
            applySplit();
        }
    }

    private void applySplit() {
        // Before layout the width is 0 or less, so nothing is split yet; onSizeChanged runs the
        // split once a width is known.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0 || TextUtils.isEmpty(rawText)) {
            return;
        }
        String split = splitText(rawText.toString(), getPaint(), width);
        // Skips setText when the split text is already shown, which avoids another layout pass.
        if (!split.equals(getText().toString())) {
            splitting = true;
            setText(split);
            splitting = false;
        }
    }

    /**
     * 按 width 把每一段逐字拆成多行
     */
    static String splitText(String text, Paint paint, float width) {
        StringBuilder out = new StringBuilder();
        // Carriage returns are removed so CRLF text splits cleanly. The limit -1 keeps trailing
        // empty strings, so blank lines at the end survive.
        String[] lines = text.replace("\r", "").split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            // A line that already fits is copied whole without measuring each character.
            if (paint.measureText(line) <= width) {
                out.append(line);
            } else {
                float lineWidth = 0;
                for (int c = 0; c < line.length(); c++) {
                    char ch = line.charAt(c);
                    float chWidth = paint.measureText(String.valueOf(ch));
                    // With width 100 and characters 30 wide, three characters take 90. The fourth
                    // would make 120, so a break goes before it. The lineWidth > 0 test lets a
                    // single character wider than the whole width stand alone on its line, instead
                    // of producing empty lines.
                    if (lineWidth + chWidth > width && lineWidth > 0) {
                        out.append('\n');
                        lineWidth = 0;
                    }
                    out.append(ch);
                    lineWidth += chWidth;
                }
            }
            // Adds back the original break between source lines, but not after the last one.
            if (i < lines.length - 1) {
                out.append('\n');
            }
        }
        return out.toString();
    }
}
