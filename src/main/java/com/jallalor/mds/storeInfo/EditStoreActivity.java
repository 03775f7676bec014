/*
 * Edits a store's information in a form built in code. The form has text fields for name,
 * abbreviation, hours, contact, phone and scope, plus tappable selectors for brand, service mode
 * and service area. It is prefilled from the serialized BusinessInfoBean under "store_data". Each
 * selector opens its own screen with the current value, and the chosen value comes back as a
 * StoreMessage event handled on the main thread. The area selection is kept in the area object,
 * not only in its label, so save() can send its four parts separately. Saving checks name and
 * phone, then posts every field in one update request.
 */
package com.jallalor.mds.storeInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mds.R;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.storeinfomation.bean.BusinessInfoBean;
import com.jallalor.mds.sdk.technicalbean.StoreMessage;
import com.jallalor.mds.sdk.technicalbean.StoreMessageInfo;
import com.jallalor.mds.technicianInfo.BrandKindActivity;
import com.jallalor.mds.view.TitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 编辑门店信息（"store_data" 传入当前信息）。主营品牌、服务方式、服务区域在各自页面选择，
 * 通过 StoreMessage 事件带回；保存时提交全部信息
 */
public class EditStoreActivity extends ActivityBase {

    /**
     * The free-text fields are read back and trimmed at save time. The selector labels also serve
     * as the brand and service-mode values that get sent.
     */
    private EditText companyEdit, abbreviationEdit, shopHoursEdit, linkmanEdit, telEdit, scopeEdit;
    private TextView brandText, serverWayText, areaText;
    /**
     * Holds the current province, region, city and detailed address. It is filled from the prefill
     * and from area events, handed to the area picker, and sent on save.
     */
    private final StoreMessageInfo area = new StoreMessageInfo();

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_form;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitleText("编辑门店信息");
        mTitleBar.setLeftIcon(R.drawable.icon_goback);
        mTitleBar.setRightText(R.string.save);
        mLead.setVisibility(View.GONE);
        // Labels and fields are appended to this container in call order, so the on-screen order
        // follows the calls below.
        LinearLayout content = findViewById(R.id.account_form_content);
        companyEdit = addEdit(content, "门店名称");
        abbreviationEdit = addEdit(content, "简称");
        shopHoursEdit = addEdit(content, "营业时间");
        linkmanEdit = addEdit(content, "联系人");
        telEdit = addEdit(content, "联系电话");
        scopeEdit = addEdit(content, "经营范围");
        // The brand picker gets the flag "store" and the current label text, so it can preselect
        // what is already chosen.
        brandText = addSelector(content, "主营品牌", v -> {
            Intent intent = new Intent();
            intent.putExtra("brand_flag", "store");
            intent.putExtra("brand_data", brandText.getText().toString().trim());
            startActivity(intent, BrandKindActivity.class);
        });
        serverWayText = addSelector(content, "服务方式", v -> {
            Intent intent = new Intent();
            intent.putExtra("server_way", serverWayText.getText().toString().trim());
            startActivity(intent, ServerWayActivity.class);
        });
        // The region part is sent under the key "area", the same key SelectAddressActivity uses in
        // its result.
        areaText = addSelector(content, "服务区域", v -> {
            Intent intent = new Intent();
            intent.putExtra("province", area.getProvince());
            intent.putExtra("city", area.getCity());
            intent.putExtra("area", area.getRegion());
            intent.putExtra("address_detail", area.getAddress());
            startActivity(intent, ServiceAreaActivity.class);
        });
        // Without extras or a "store_data" entry, the form starts empty and every part of area
        // stays null.
        Bundle bundle = getIntent().getExtras();
        BusinessInfoBean info = bundle == null ? null : (BusinessInfoBean) bundle.getSerializable("store_data");
        if (info != null) {
            companyEdit.setText(info.getCompany());
            abbreviationEdit.setText(info.getAbbreviation());
            shopHoursEdit.setText(info.getShopHours());
            linkmanEdit.setText(info.getLinkman());
            telEdit.setText(info.getTel());
            scopeEdit.setText(info.getScope());
            brandText.setText(info.getBrand());
            // Service mode is shown as the bean's repair-mode string, and save() later sends that
            // same text as serverWay.
            serverWayText.setText(info.getRepairModeString());
            area.setProvince(info.getProvince());
            area.setCity(info.getCity());
            area.setRegion(info.getRegion());
            area.setAddress(info.getAddress());
            showArea();
        }
        // The left icon goes back without saving, the right text saves, and a tap on the title
        // does nothing.
        mTitleBar.setOnTitleBarViewClickListener(new TitleBar.TitleBarViewClickListener() {
            @Override
            public void onTitleBarLeftViewClickListener() {
                onBackPressed();
            }

            @Override
            public void onTitleBarTitleTextClickListener() {
            }

            @Override
            public void onTitleBarRightViewClickListener() {
                save();
            }
        });
    }

    /**
     * Adds a label TextView followed by a plain EditText to the container and returns the
     * EditText.
     */
    private EditText addEdit(LinearLayout content, String label) {
        TextView title = new TextView(this);
        title.setText(label);
        content.addView(title);
        EditText edit = new EditText(this);
        content.addView(edit);
        return edit;
    }

    /**
     * Adds a label and a clickable value TextView with a "please select" hint. The vertical
     * padding is 10dp converted to pixels, for example 30px at density 3.
     */
    private TextView addSelector(LinearLayout content, String label, View.OnClickListener listener) {
        TextView title = new TextView(this);
        title.setText(label);
        content.addView(title);
        TextView value = new TextView(this);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        value.setPadding(0, pad, 0, pad);
        value.setHint("请选择");
        value.setOnClickListener(listener);
        content.addView(value);
        return value;
    }

    /**
     * Joins the four area parts with single spaces and turns null parts into empty text. For
     * example, province "P" with the rest null shows "P" followed by three spaces.
     */
    private void showArea() {
        areaText.setText((area.getProvince() == null ? "" : area.getProvince()) + " "
                + (area.getCity() == null ? "" : area.getCity()) + " "
                + (area.getRegion() == null ? "" : area.getRegion()) + " "
                + (area.getAddress() == null ? "" : area.getAddress()));
    }

    /**
     * Runs on the main thread because it changes views. Brand and service-mode events carry
     * display text in getMessage(), area events carry the four parts, and any other event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoreMessage(StoreMessage message) {
        StoreMessageInfo info = message.getInfo();
        switch (message.getEvent()) {
            case STORE_BRAND_KIND_CONFIRM:
                brandText.setText(info.getMessage());
                break;
            case STORE_SERVER_WAY_CONFIRM:
                serverWayText.setText(info.getMessage());
                break;
            case STORE_SERVER_AREA_CONFIRM:
                area.setProvince(info.getProvince());
                area.setCity(info.getCity());
                area.setRegion(info.getRegion());
                area.setAddress(info.getAddress());
                showArea();
                break;
            default:
                break;
        }
    }

    /**
     * Company and phone are required and checked in that order, so only the first missing one is
     * reported. If WifiNet() returns false, the save stops and no request is sent.
     */
    private void save() {
        String company = companyEdit.getText().toString().trim();
        String tel = telEdit.getText().toString().trim();
        if (TextUtils.isEmpty(company)) {
            ToastUtils.showToast(this, "请输入门店名称");
            return;
        }
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast(this, "请输入联系电话");
            return;
        }
        if (!WifiNet()) {
            return;
        }
        // Optional fields go in as trimmed text that may be empty. The area parts are null if no
        // area was ever set.
        Map<String, Object> params = new HashMap<>();
        params.put("method", "ims.bid.business.manage.update");
        params.put("guid", mSharedFileUtils.getGuid());
        params.put("company", company);
        params.put("abbreviation", abbreviationEdit.getText().toString().trim());
        params.put("shopHours", shopHoursEdit.getText().toString().trim());
        params.put("linkman", linkmanEdit.getText().toString().trim());
        params.put("tel", tel);
        params.put("scope", scopeEdit.getText().toString().trim());
        params.put("brand", brandText.getText().toString().trim());
        params.put("serverWay", serverWayText.getText().toString().trim());
        params.put("province", area.getProvince());
        params.put("city", area.getCity());
        params.put("region", area.getRegion());
        params.put("address", area.getAddress());
        // The callback shows a "submitting" dialog. SUCCESS closes the screen, result 0002 opens
        // the login screen, and any other result goes to HttpRespondCode.handleRespond.
        OkHttpRequest.getInstance().post(ApiConstants.SERVER_URL, params,
                new DialogOkhttpCallback<BaseHttpRespond>(this, "正在提交...") {
                    @Override
                    public void onSuccess(Response response, BaseHttpRespond respond) {
                        if (BaseHttpRespond.SUCCESS.equals(respond.getResult())) {
                            finish();
                        } else if ("0002".equals(respond.getResult())) {
                            startLoginActivity();
                        } else {
                            HttpRespondCode.handleRespond(EditStoreActivity.this, respond.getResult());
                        }
                    }
                });
    }
}
