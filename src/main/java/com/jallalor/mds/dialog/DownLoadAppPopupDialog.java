/*
 * Runs as a small activity built in code. onCreate reads the title, message and CheckApkUpdateBean
 * from the intent extras and keeps the bean's path as downloadUrl, and onClick handles both
 * buttons. Download hands the URL to whatever app handles ACTION_VIEW and then finishes. If the
 * URL is empty or no app can open it, a toast is shown and the activity stays open. Cancel just
 * finishes.
 */
package com.jallalor.mds.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;

/**
 * 提示下载配套应用（以对话框样式显示的页面）：Intent 带 "title"、"message" 和 "update_bean"，
 * “下载”用浏览器打开 update_bean 的下载地址后关闭，“取消”直接关闭。
 */
public class DownLoadAppPopupDialog extends Activity implements View.OnClickListener {
    private Button downloadButton;
    private String downloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Missing extras are replaced by an empty bundle, so the lookups below fall back to their
        // defaults instead of failing on null.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        CheckApkUpdateBean bean = (CheckApkUpdateBean) extras.getSerializable("update_bean");
        // A missing bean leaves downloadUrl null, which onClick treats the same as an empty path.
        downloadUrl = bean == null ? null : bean.getPath();

        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setText(extras.getString("title", ""));
        root.addView(title);
        TextView message = new TextView(this);
        message.setPadding(0, pad, 0, pad);
        message.setText(extras.getString("message", ""));
        root.addView(message);
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(R.string.str_alert_info_cacel);
        cancel.setOnClickListener(this);
        downloadButton = new Button(this);
        downloadButton.setText(R.string.str_vehicle_state_download);
        downloadButton.setOnClickListener(this);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(downloadButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // Only the download button is checked. Any other click, which here means cancel, falls
        // through to finish().
        if (v == downloadButton) {
            if (TextUtils.isEmpty(downloadUrl)) {
                Toast.makeText(this, R.string.str_vehicle_state_error, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.str_vehicle_state_error, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        finish();
    }
}
