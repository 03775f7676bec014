// Stand-in for com.scwang.smartrefresh.layout.internal.InternalClassics (SmartRefreshLayout): the classic header and
// footer, a one-line title that tells the refresh state.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class InternalClassics<T extends InternalClassics<T>> extends RelativeLayout {
    protected final TextView mTitleText;

    protected InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleText = new TextView(context);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) (context.getResources().getDisplayMetrics().density * 16);
        mTitleText.setPadding(0, pad, 0, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mTitleText, lp);
    }

    /** The title for each state: pulling, release to act, working, finished. */
    protected abstract String[] titles();

    public View getView() {
        return this;
    }

    /**
     * Takes a plain state index clamped to 0..3; the library's onStateChanged is given the layout
     * and the old and new RefreshState instead.
     */
    public void onStateChanged(int state) {
        mTitleText.setText(titles()[Math.max(0, Math.min(3, state))]);
    }

    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) mTitleText.setTextColor(colors[1]);
    }

    /** setTextSizeTitle, in sp */
    @SuppressWarnings("unchecked")
    public T 镖鑈嚝擟(float size) {
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return (T) this;
    }
}
