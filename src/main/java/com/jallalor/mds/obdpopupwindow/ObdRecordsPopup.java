/*
 * Builds a confirmation popup that shows the entered VIN, the VIN read over OBD with a verdict on
 * whether they match, an optional QR code for the record, and a confirm button. Clicks on the
 * confirm button go only to the caller's listener, so closing on confirm is up to that listener.
 * An outside touch also closes the popup.
 */
package com.jallalor.mds.obdpopupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.view.QrCodeUtil;

/**
 * 检测记录弹窗：VIN 与 OBD 读到的 VIN 是否一致，检测数据的二维码，btYes 交给 listener
 */
public class ObdRecordsPopup extends PopupWindow {

    public ObdRecordsPopup(Context context, String data, View.OnClickListener listener, String vin, String wvin) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView vinText = new TextView(context);
        vinText.setId(R.id.tvVIN);
        // A null vin is shown as "VIN：" with nothing after it.
        vinText.setText("VIN：" + (vin == null ? "" : vin));
        layout.addView(vinText);
        TextView wvinText = new TextView(context);
        wvinText.setId(R.id.tvWVIN);
        // 未读到 OBD 的 VIN 时显示未传送，否则忽略大小写比较
        if (TextUtils.isEmpty(wvin)) {
            wvinText.setText("未传送");
        } else if (vin != null && vin.trim().equalsIgnoreCase(wvin.trim())) {
            wvinText.setText(wvin + "(一致)");
        } else {
            wvinText.setText(wvin + "(不一致)");
        }
        layout.addView(wvinText);
        // The QR code is built only when data is non-empty, from obdShortLinkUrl followed by data;
        // if createQrCode returns null, the popup shows only the text and the button.
        if (!TextUtils.isEmpty(data)) {
            Bitmap bitmap = QrCodeUtil.createQrCode(AppConfig.obdShortLinkUrl + data, null);
            if (bitmap != null) {
                ImageView qrCode = new ImageView(context);
                qrCode.setId(R.id.ivQRCode);
                qrCode.setImageBitmap(bitmap);
                layout.addView(qrCode);
            }
        }
        Button yes = new Button(context);
        // Resource ids are set on these views so that a listener shared with other views can tell
        // the confirm button apart by v.getId().
        yes.setId(R.id.btYes);
        yes.setText(R.string.confirm);
        yes.setOnClickListener(listener);
        layout.addView(yes);
        setContentView(layout);
        // The popup wraps its content in both directions, so its width follows the widest line or
        // the QR image.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
