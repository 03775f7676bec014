/*
 * Builds a notice popup with the expiry message, an optional line with the last time, and a close
 * button. The public constructor shows the last keep-alive time from preferences; the protected
 * one takes any timestamp, which is how ExpiredPopupWindow shows the last start time instead.
 * Closing only dismisses the popup.
 */
package com.jallalor.mds.obdpopupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 使用有效期提示：距上次联网验证超过有效期（或系统时间早于上次验证）时弹出，说明原因和上次验证时间。
 * 只能关闭，不会延长有效期；重新联网验证后才能继续检测。
 */
public class ValidityPopupWindow extends PopupWindow {

    public ValidityPopupWindow(Activity activity, AppPreferences keepAliveStore) {
        // Reads the time once at construction, so a keep-alive that succeeds later does not change
        // an open popup.
        this(activity, keepAliveStore.getLastKeepAliveTime());
    }

    /**
     * @param lastAlive 上次验证的时间（毫秒），0 表示没有
     */
    protected ValidityPopupWindow(Activity activity, long lastAlive) {
        super(activity);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(activity);
        message.setText(R.string.str_validity_expired);
        root.addView(message);
        // Zero, or any negative value, leaves out the time line entirely; only the message and the
        // close button remain.
        if (lastAlive > 0) {
            TextView last = new TextView(activity);
            last.setGravity(Gravity.END);
            last.setPadding(0, pad / 2, 0, pad / 2);
            // Formats the time in the device's time zone with a 24-hour clock, to the minute, and
            // aligns it to the end of the line.
            last.setText(DateFormat.format("yyyy-MM-dd HH:mm", lastAlive));
            root.addView(last);
        }
        Button close = new Button(activity);
        close.setText(R.string.str_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        setContentView(root);
        // 70% of the screen width; on a 1080 px wide screen that is 756 px.
        setWidth((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.7f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
