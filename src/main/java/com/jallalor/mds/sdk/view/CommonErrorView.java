/*
 * Overlay status panel built in code: a centred spinner above a centred message. Each show method
 * makes the panel visible, shows or hides the spinner and sets one message string. Loading is the
 * only state that shows the spinner. Nothing here hides the panel again, so callers set its
 * visibility themselves.
 */
package com.jallalor.mds.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallalor.mds.sdk.R;

/**
 * 覆盖在内容上的状态页：加载中、加载失败、无网络、无数据。显示任一状态时自身变为可见
 */
public class CommonErrorView extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView messageView;

    public CommonErrorView(Context context) {
        this(context, null);
    }

    public CommonErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Clickable so taps are consumed by the overlay instead of reaching the content beneath
        // it.
        setClickable(true);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void show(boolean loading, int textRes) {
        setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the message takes the spinner's place instead of leaving
        // a gap.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        messageView.setText(textRes);
    }

    public void showLoading() {
        show(true, R.string.common_error_view_loading);
    }

    public void showError() {
        show(false, R.string.common_error_view_failed);
    }

    public void showNoNetwork() {
        show(false, R.string.common_error_view_no_network);
    }

    public void showEmpty() {
        show(false, R.string.common_error_view_empty);
    }
}
