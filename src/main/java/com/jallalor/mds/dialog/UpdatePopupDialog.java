/*
 * Builds an update prompt page in code from the CheckApkUpdateBean passed under the "update_bean"
 * extra: a title with the version, a scrolling description and two buttons. Both buttons route to
 * onClick, which finishes the page; the update button first starts the download page by class
 * name. A missing extras bundle or bean leaves the title without a version and the description
 * empty.
 */
package com.jallalor.mds.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.CheckApkUpdateBean;

/**
 * 新版本提示（以对话框样式显示的页面）：Intent 的 "update_bean" 为检查更新的结果，
 * 显示新版本号和更新说明；“立即更新”打开下载安装页面，“以后再说”关闭。
 */
public class UpdatePopupDialog extends Activity implements View.OnClickListener {
    /**
     * Kept as fields so onClick can tell the two buttons apart by identity.
     */
    private Button updateButton;
    private Button laterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog-styled window do not close it, so it ends only through a
        // button or the back key.
        setFinishOnTouchOutside(false);
        CheckApkUpdateBean bean = null;
        if (getIntent().getExtras() != null) {
            bean = (CheckApkUpdateBean) getIntent().getExtras().getSerializable("update_bean");
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView titleText = new TextView(this);
        titleText.setTextSize(18);
        titleText.setGravity(Gravity.CENTER);
        // Adds " V" plus the version only when there is one; e.g. version 2.1 gives the title
        // string followed by " V2.1", while an empty version adds nothing.
        String version = bean == null || TextUtils.isEmpty(bean.getVersion()) ? "" : " V" + bean.getVersion();
        titleText.setText(getString(R.string.str_update_popup_title) + version);
        root.addView(titleText);

        ScrollView scrollView = new ScrollView(this);
        TextView descText = new TextView(this);
        descText.setPadding(0, pad / 2, 0, pad / 2);
        descText.setText(bean == null ? "" : bean.getDescription());
        scrollView.addView(descText);
        // Zero height with weight 1 lets the scroll view take the leftover space, so a long
        // description scrolls instead of pushing the buttons out of the window.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(this);
        laterButton = new Button(this);
        laterButton.setText(R.string.str_update_popup_later);
        laterButton.setOnClickListener(this);
        updateButton = new Button(this);
        updateButton.setText(R.string.str_update_popup_now);
        updateButton.setOnClickListener(this);
        buttons.addView(laterButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(updateButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v == updateButton) {
            // 版本号、下载地址、说明和大小已由检查更新时存入设置，下载页面从设置读取
            startActivity(new Intent().setClassName(this, "com.jallalor.mds.activity.AppUpdateActivity"));
        }
        // Runs for either button, so the prompt closes even after the download page has been
        // started.
        finish();
    }
}
