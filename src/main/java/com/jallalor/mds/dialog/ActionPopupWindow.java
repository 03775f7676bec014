/*
 * Builds a popup menu in code: a white vertical list with one padded text row per item, 60% of the
 * screen width. A tap on a row passes its index to all three DtcCallback selection methods in
 * turn, and the popup does not close itself. The host window is dimmed to half opacity when the
 * popup is built and restored when it is dismissed.
 */
package com.jallalor.mds.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallalor.mds.listener.DtcCallback;

import java.util.List;

/**
 * 居中弹出的操作菜单：每项一行，点击某项回调 DtcCallback（由回调方关闭菜单），
 * 点击菜单外关闭。显示期间页面变暗。
 */
public class ActionPopupWindow extends PopupWindow {

    public ActionPopupWindow(final Context context, List<String> items, final DtcCallback callback) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 14 dp in pixels. Rows get 28 dp padding at the sides and 14 dp at top and bottom, e.g.
        // density 2 gives 28 px and 56 px.
        int pad = (int) (14 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            // Final copy of the index for the click listener to capture.
            final int position = i;
            TextView itemView = new TextView(context);
            itemView.setText(items.get(i));
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextSize(16);
            itemView.setPadding(pad * 2, pad, pad * 2, pad);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // All three callbacks receive the same index, in this order.
                        callback.onIndexSelected(position);
                        callback.onActionSelected(position);
                        callback.onRepairMenuSelected(position);
                    }
                }
            });
            layout.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);
        // E.g. a screen 1080 px wide gives a popup 648 px wide.
        setWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.6f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Being focusable and touchable outside, with a non-null background, lets a tap outside
        // dismiss the popup.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is dimmed here in the constructor, not when the popup is shown.
        setWindowAlpha(context, 0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity however the popup is closed.
                setWindowAlpha(context, 1.0f);
            }
        });
    }

    private static void setWindowAlpha(Context context, float alpha) {
        // Only an Activity context has a window to dim; any other context leaves the alpha
        // unchanged.
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }
}
