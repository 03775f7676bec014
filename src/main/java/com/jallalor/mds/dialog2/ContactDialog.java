/*
 * Builds a service-phone dialog in its constructor: a title, the phone number string and two
 * buttons, both handled by onClick. The call button opens the dialer with the same string resource
 * as a tel: URI, and either button then dismisses the dialog.
 */
package com.jallalor.mds.dialog2;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;

/**
 * 联系客服：显示客服电话，“拨打”打开拨号界面并关闭，“关闭”直接关闭。
 */
public class ContactDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept so onClick can tell the call button from the close button, which is not stored.
     */
    private final Button callButton;

    public ContactDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(R.string.str_service_phone);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        TextView phone = new TextView(context);
        phone.setText(R.string.jbt_service_phone);
        phone.setGravity(Gravity.CENTER);
        phone.setPadding(0, pad, 0, pad);
        root.addView(phone);
        LinearLayout buttons = new LinearLayout(context);
        Button close = new Button(context);
        close.setText(R.string.str_close);
        close.setOnClickListener(this);
        callButton = new Button(context);
        callButton.setText(R.string.str_contact_call);
        callButton.setOnClickListener(this);
        buttons.addView(close, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(callButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v == callButton) {
            // ACTION_DIAL only fills in the number in the dialer; the user still places the call,
            // so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + getContext().getString(R.string.jbt_service_phone)));
            // Needed because the dialog's context may not be an Activity, and starting an activity
            // from a non-Activity context without this flag throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // 没有拨号应用时只关闭
            }
        }
        // Also reached after the call attempt, including when no dialer was found.
        dismiss();
    }
}
