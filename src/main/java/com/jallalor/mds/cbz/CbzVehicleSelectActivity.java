/*
 * Loads vehicle brands from the v2 API and lists their names in the current language. The tapped
 * brand goes back to the caller as a JSON string under the extra VehicleBean, with RESULT_OK.
 * initData wires up the list and starts the request. The request callback refills two parallel
 * lists and refreshes the adapter.
 */
package com.jallalor.mds.cbz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.httpbean.BeanRsp;
import com.jallalor.mds.sdk.httpbean.VehicleBean;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Response;

/**
 * 选择车型(品牌)，选中后以 JSON 返回 "VehicleBean"
 */
public class CbzVehicleSelectActivity extends BaseActivity {
    /**
     * Kept index-aligned with names, so a tapped row's position picks the matching bean.
     */
    private final List<VehicleBean> vehicles = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cbz_vehicle_select);
    }

    @Override
    public void initData() {
        ListView listView = findViewById(R.id.lv_cbz_vehicle);
        // The adapter shares the names list, so refilling that list and calling
        // notifyDataSetChanged updates the rows.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Until the load finishes the list has no rows, so no row can be tapped and get
                // cannot go out of range.
                data.putExtra("VehicleBean", GsonUtils.toJsonStr(vehicles.get(position)));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        loadVehicles();
    }

    private void loadVehicles() {
        TreeMap<String, Object> params = new TreeMap<>();
        // The server request is chosen by this method name, and the TreeMap keeps the parameters
        // in key order.
        params.put("method", "ims.vehicle.brand.get");
        OkHttpRequest.getInstance().post(AppConfig.apiV2BaseUrl, params, new DialogOkhttpCallback<String>(this, (android.app.Dialog) null) {
            @Override
            public void onSuccess(Response response, String json) {
                List<VehicleBean> list = null;
                try {
                    BeanRsp<List<VehicleBean>> rsp = GsonUtils.fromJson(json, new TypeToken<BeanRsp<List<VehicleBean>>>() {
                    }.getType());
                    // An unsuccessful response leaves list null and is handled the same way as a
                    // parse failure.
                    if (rsp != null && rsp.isSuccess()) {
                        list = rsp.getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On any failure a toast is shown and the current rows stay as they were.
                if (list == null) {
                    ToastUtils.showToast(CbzVehicleSelectActivity.this, getString(R.string.maintain_case_detail_brand_choose_title));
                    return;
                }
                // A successful but empty list clears the rows.
                vehicles.clear();
                names.clear();
                for (VehicleBean bean : list) {
                    vehicles.add(bean);
                    // The name follows AppConfig.languageId at load time, so a later language
                    // change does not relabel the rows.
                    names.add(bean.getNameByLanguage(AppConfig.languageId));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume so the title is applied again each time the page returns to the front.
        mTitleView.setTitle(getString(R.string.maintain_case_detail_brand_choose_title), View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
    }
}
