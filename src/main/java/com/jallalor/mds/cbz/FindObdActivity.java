/*
 * Shows the OBD-port picture dialog as soon as data is loaded, and leaves this page when that
 * dialog closes. A dismiss choice of 2 shows a "not found" toast first. initView only sets the
 * layout, and onClick does nothing.
 */
package com.jallalor.mds.cbz;

import android.os.Bundle;
import android.view.View;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.dialog.DismissListener;
import com.jallalor.mds.dialog.FindObdPictureDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.ToastUtils;

/**
 * 查找 OBD 接口：显示各位置的 OBD 接口图片，关闭图片后返回上一页
 */
public class FindObdActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cbz_find_obd);
    }

    @Override
    public void initData() {
        FindObdPictureDialog dialog = new FindObdPictureDialog();
        dialog.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss(int choice) {
                // 2: 用户选择了找不到 OBD 接口
                if (choice == 2) {
                    ToastUtils.showToast(FindObdActivity.this, getString(R.string.str_not_find_obd));
                }
                // Finishing happens for every dismiss choice, so closing the dialog in any way
                // leaves this page.
                finish();
            }
        });
        // The tag "find_obd" names the dialog fragment in the support fragment manager.
        dialog.show(getSupportFragmentManager(), "find_obd");
    }

    @Override
    public void onClick(View v) {
    }
}
