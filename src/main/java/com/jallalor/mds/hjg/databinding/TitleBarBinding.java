/*
 * Wraps the back button and title text of a title bar found anywhere under a given root view, for
 * screens that include that bar inside their own layout.
 */
package com.jallalor.mds.hjg.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.mds.hjg.R;

/**
 * 布局 title_bar 的视图绑定
 */
public final class TitleBarBinding {
    private final View rootView;
    public final ImageView backButton;
    public final TextView titleText;

    private TitleBarBinding(View rootView, ImageView backButton, TextView titleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.titleText = titleText;
    }

    public View getRoot() {
        return rootView;
    }

    /** 在 rootView 中(含包含了标题栏的页面)查找标题栏的视图 */
    public static TitleBarBinding bind(View rootView) {
        ImageView backButton = rootView.findViewById(R.id.back_button);
        TextView titleText = rootView.findViewById(R.id.title_text);
        // When both views are missing, the exception names back_button, because that id is checked
        // first.
        if (backButton == null || titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(backButton == null ? R.id.back_button : R.id.title_text));
        }
        return new TitleBarBinding(rootView, backButton, titleText);
    }
}
