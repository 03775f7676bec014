/*
 * Lets the user move from one brand's coolant entries down to a report page, using two list levels
 * that share one RecyclerView and menuList. The brand comes from the "brand_name" extra, and
 * loadFunctionMenus fills the list with that brand's distinct function names from CoolantDb.
 * Tapping a function calls loadModelMenus, which lists that function's distinct model names.
 * Tapping a model finds the matching CoolantBean and opens its pathOne URL in IWebViewActivity.
 * functionLevel records which level is showing, so clicks and the back key know whether to go
 * down, open a report or return to functions.
 */
package com.jallalor.mds.novel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.activity.IWebViewActivity;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.CoolantBean;
import com.jallalor.mds.sdk.qd.DividerDecoration;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.cache.CoolantDb;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.view.EllipSizeTextView;

import java.util.ArrayList;
import java.util.List;

public class CoolantModelActivity extends BaseActivity {

    protected RecyclerView recyclerView;
    private MenuLinkAdapter adapter;
    private ArrayList<VehicleMenu> menuList;
    /**
     * Only loadFunctionMenus sets this to true and only loadModelMenus sets it to false.
     */
    private boolean functionLevel = true;//true：功能级别，false：型号级别
    private String brandName;
    private String functionName;
    /**
     * Holds the brand's rows across every function, loaded by loadFunctionMenus; the model-level
     * click searches this list.
     */
    private List<CoolantBean> coolantBeans;

    private void loadFunctionMenus() {
        functionLevel = true;
        menuList.clear();
        coolantBeans = CoolantDb.getInstance().reopen().queryCoolant(brandName, null);

        ArrayList<String> functionList = new ArrayList<>();
        if (coolantBeans != null && coolantBeans.size() > 0) {
            for (CoolantBean coolantBean : coolantBeans) {
                // List.contains drops repeats but keeps first-seen order, e.g. functions A, B, A
                // give rows A, B.
                if (!functionList.contains(coolantBean.getFunctionName())) {
                    functionList.add(coolantBean.getFunctionName());
                }
            }
        }

        for (String function : functionList) {
            VehicleMenu vehicleMenu = new VehicleMenu();
            StrTable strTable = new StrTable();
            strTable.setStrEnglish(function);
            strTable.setStrChinese(function);
            vehicleMenu.setCaptionStrTable(strTable);
            vehicleMenu.setEmpty(false);
            vehicleMenu.setHavePermission(true);
            vehicleMenu.setNewDownLoad(false);
            vehicleMenu.setVersion("\t");
            menuList.add(vehicleMenu);
        }
        adapter.notifyDataSetChanged();
        mTitleView.setTitleText(brandName, 0);
    }

    /**
     * Returns false at function level so onKeyDown closes the screen. At model level it re-queries
     * and rebuilds the function list, and it consumes the key.
     */
    private boolean handleBack() {
        if (functionLevel) {
            return false;
        }
        loadFunctionMenus();
        return true;
    }

    /**
     * The title is always the battery-pack report string, and the description says reading the VIN
     * is not supported.
     */
    private void openReport(CoolantBean data) {
        String url = data.getPathOne();
        Intent intent = new Intent(getActivity(), IWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("TITLE", getActivity().getResources().getString(R.string.qd_BatteryPack_report));
        bundle.putString("result", "home");
        bundle.putString("DESCRIPTION", "车架号(VIN)：" + "不支持读取");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void initData() {
        loadFunctionMenus();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vehivle_right);

        recyclerView = findViewById(R.id.rvList);
        EllipSizeTextView tvCbPath = findViewById(R.id.tvCbPath);
        mTvSecondPath = findViewById(R.id.tvSecondPath);

        brandName = getIntent().getExtras().getString("brand_name");

        menuList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerDecoration(context, getResources()
                .getColor(R.color.divider_line_color), context
                .getResources().getDimensionPixelSize(R.dimen.list_item_divider_line_height)));
        adapter = new MenuLinkAdapter(context, menuList, "1", false, R.layout.vehicle_right_adapter_item);
        recyclerView.setAdapter(adapter);
        adapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only a click type of 1 from ClickUtils (given 400L) is acted on; any other
                // result ignores the tap.
                int doubleClickType = ClickUtils.getClickType(getActivity(), 400L);
                if (doubleClickType != 1) {
                    return;
                }

                VehicleMenu vehicleMenu = menuList.get(position);
                if (functionLevel) {
                    // The caption is the function name itself, because loadFunctionMenus set both
                    // language strings of each row to it.
                    functionName = vehicleMenu.getCaption(false);
                    loadModelMenus(functionName);
                } else {
                    String modelName = vehicleMenu.getCaption(false);
                    // Matches on brand, function and model together; only the first match opens,
                    // then the loop stops.
                    for (CoolantBean coolantBean : coolantBeans) {
                        if (TextUtils.equals(coolantBean.getBrandName(), brandName)
                                && TextUtils.equals(coolantBean.getFunctionName(), functionName)
                                && TextUtils.equals(coolantBean.getModelName(), modelName)) {
                            openReport(coolantBean);
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // At model level Back goes up one level and is consumed. At function level the activity
        // finishes, and the event still reaches super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (handleBack()) {
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Lists the distinct model names for one function and switches to model level.
     */
    public void loadModelMenus(String functionName) {
        List<CoolantBean> modelList = CoolantDb.getInstance().reopen().queryCoolant(brandName, functionName);

        ArrayList<String> modelNameList = new ArrayList<>();
        if (modelList != null && modelList.size() > 0) {
            for (CoolantBean coolantBean : modelList) {
                if (!modelNameList.contains(coolantBean.getModelName())) {
                    // The first entry with an empty or null model name opens its report at once
                    // and returns, so functionLevel and the list stay at function level.
                    if (TextUtils.isEmpty(coolantBean.getModelName())) {
                        openReport(coolantBean);
                        return;
                    }
                    modelNameList.add(coolantBean.getModelName());
                }
            }
        }

        functionLevel = false;
        menuList.clear();
        for (String modelName : modelNameList) {
            VehicleMenu vehicleMenu = new VehicleMenu();
            StrTable strTable = new StrTable();
            strTable.setStrEnglish(modelName);
            strTable.setStrChinese(modelName);
            vehicleMenu.setCaptionStrTable(strTable);
            vehicleMenu.setEmpty(false);
            vehicleMenu.setHavePermission(true);
            vehicleMenu.setNewDownLoad(false);
            vehicleMenu.setVersion("\t");
            menuList.add(vehicleMenu);
        }
        adapter.notifyDataSetChanged();
        // The title uses the field, which the click handler sets to this same value just before
        // calling.
        mTitleView.setTitleText(this.functionName, 0);
    }
}
