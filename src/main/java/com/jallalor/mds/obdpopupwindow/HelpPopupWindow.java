/*
 * Builds the help panel entirely in code: a centred title, scrolling help text and a close button,
 * laid out vertically on a white background. The panel is 60% of the screen width and full height,
 * takes focus, and fades in and out with AnimationFade.
 */
package com.jallalor.mds.obdpopupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;

/**
 * 右侧弹出的使用帮助：检测步骤说明和关闭按钮，点击外部也会关闭。
 */
public class HelpPopupWindow extends PopupWindow {

    public HelpPopupWindow(Context context) {
        super(context);
        // Converts 16dp to pixels; on a screen with density 2.0, pad is 32 px, and pad / 2 gives
        // 16 px above and below the help text.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText(R.string.str_help_popup_title);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        ScrollView scrollView = new ScrollView(context);
        TextView content = new TextView(context);
        content.setText(R.string.str_help_popup_content);
        content.setPadding(0, pad / 2, 0, pad / 2);
        scrollView.addView(content);
        // A height of 0 with weight 1 gives the scroll view all the space between the title and
        // the button, so long text scrolls while close stays visible.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        Button close = new Button(context);
        close.setText(R.string.str_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);

        setContentView(root);
        // 60% of the screen width in pixels; on a 1080 px wide screen that is 648 px.
        setWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.6f));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup on older platform versions; a transparent one keeps only the white root visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.AnimationFade);
    }
}
