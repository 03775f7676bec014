/*
 * Collects an address by hand: four hinted text fields on the shared form layout, with a confirm
 * button added below them. Confirming requires province, city and district. It then returns all
 * four as trimmed strings in the result intent with RESULT_OK and closes; the detailed address may
 * be empty.
 */
package com.jallalor.mds.storeInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jallalor.mds.R;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.sdk.common.helper.ToastUtils;

/**
 * 选择门店地址。地图选点（外部地图服务）的替代：手动填写省、市、区与详细地址，
 * 确定后以 province、city、area、address_detail 返回
 */
public class SelectAddressActivity extends ActivityBase {

    private EditText provinceEdit, cityEdit, areaEdit, detailEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_form;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitleText("选择地址");
        mTitleBar.setLeftIcon(R.drawable.icon_goback);
        mLead.setVisibility(View.GONE);
        LinearLayout content = findViewById(R.id.account_form_content);
        provinceEdit = addEdit(content, "省");
        cityEdit = addEdit(content, "市");
        areaEdit = addEdit(content, "区/县");
        detailEdit = addEdit(content, "详细地址");
        Button confirm = new Button(this);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> confirm());
        content.addView(confirm);
    }

    /**
     * Unlike the store form, each field shows its label as a hint rather than as a separate
     * TextView.
     */
    private EditText addEdit(LinearLayout content, String hint) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        content.addView(edit);
        return edit;
    }

    private void confirm() {
        String province = provinceEdit.getText().toString().trim();
        String city = cityEdit.getText().toString().trim();
        String area = areaEdit.getText().toString().trim();
        // If any of the three is empty after trimming, one toast is shown and the screen stays
        // open with nothing returned.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(area)) {
            ToastUtils.showToast(this, "请填写省、市、区");
            return;
        }
        Intent data = new Intent();
        data.putExtra("province", province);
        data.putExtra("city", city);
        data.putExtra("area", area);
        data.putExtra("address_detail", detailEdit.getText().toString().trim());
        // The extra keys match those EditStoreActivity sends to its area picker.
        setResult(RESULT_OK, data);
        finish();
    }
}
