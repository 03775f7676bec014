/*
 * Builds a no-title dialog in code with an optional title and three full-width mode buttons. Each
 * button gets a fixed resource id and the same click listener, so the listener tells the choice
 * apart with View.getId. Title and listener are read only when create is called, so set them
 * beforehand.
 */
package com.jallalor.mds.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;

/**
 * 网络模式选择：标题和“仅 WiFi”“仅移动网络”“WiFi 和移动网络”三个按钮
 * （id 为 btnWifi、btnMobile、btnWifiMobile），点击交给页面的 OnClickListener。
 */
public class ModeSelectDialog extends Dialog {

    public ModeSelectDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * A string resource id. 0 means no title view is added.
         */
        private int title;
        private View.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ModeSelectDialog create() {
            ModeSelectDialog dialog = new ModeSelectDialog(context);
            // Window features must be requested before content is set, so this comes ahead of
            // setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 16 dp converted to pixels, so a density of 2.0 gives 32 px of padding.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            if (title != 0) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setGravity(Gravity.CENTER);
                root.addView(titleView);
            }
            // The buttons are added in this fixed order, with ids that match what the page's
            // listener checks.
            addButton(root, R.id.btnWifi, R.string.str_mode_wifi);
            addButton(root, R.id.btnMobile, R.string.str_mode_mobile);
            addButton(root, R.id.btnWifiMobile, R.string.str_mode_wifi_mobile);
            dialog.setContentView(root);
            return dialog;
        }

        private void addButton(LinearLayout root, int id, int text) {
            Button button = new Button(context);
            button.setId(id);
            button.setText(text);
            // Clicks do not close the dialog here. Whatever the listener does is the only
            // response.
            button.setOnClickListener(listener);
            root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
