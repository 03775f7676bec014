/*
 * Click handler bound to one cell that reports that cell's fixed position to a DtcLibrary
 * listener.
 */
package com.jallalor.mds.sdk.launcher;

import android.view.View;

/**
 * 把格子点击连同格子序号交给 LauncherView 的监听
 */
class PageClickListener implements View.OnClickListener {
    private final int position;
    private final DtcLibrary listener;

    PageClickListener(int position, DtcLibrary listener) {
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With a null listener the click does nothing.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
