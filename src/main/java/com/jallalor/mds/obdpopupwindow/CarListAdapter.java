/*
 * Fills one row of the jbt wait-check layout from each vehicle record, turning the fuel type and
 * vehicle type codes into Chinese display names through two lookup methods. Pressing a row's
 * select button hands that record to the presenter given at construction. The adapter keeps no
 * selection state of its own.
 */
package com.jallalor.mds.obdpopupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.obdproject.jbtobd.bean.CarListBean;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.base.ObdPresenter;

import java.util.List;

public class CarListAdapter extends BaseRecyclerAdapter2<CarListBean> {

    /**
     * Set once in the constructor and never null-checked, so a null presenter fails only when a
     * select button is pressed.
     */
    private ObdPresenter presenter;

    public CarListAdapter(Context context, List<CarListBean> data, ObdPresenter presenter) {
        super(context, data, R.layout.jbt_wait_check_list_item_view);
        this.presenter = presenter;
    }

    /**
     * Runs for each bound row and sets every text field from the item; the brand and model fields
     * are shown and filled only for two specific app brand names.
     */
    @Override
    public void bindViewHolder(RecyclerViewHolder holder, final CarListBean item, int position) {
        holder.getTextView(R.id.tvSerialNumber).setText(item.getCylsh());
        holder.getTextView(R.id.tvLicensePlateNumber).setText(item.getPlateNum());
        holder.getTextView(R.id.tvCarType).setText(item.getCarType());
        holder.getTextView(R.id.tvVIN).setText(item.getVin());
        holder.getTextView(R.id.tvFuelType).setText(getFuelTypeName(item.getFuelType()));
        holder.getTextView(R.id.tvVehicleType).setText(getVehicleTypeName(item.getVehicleType()));
        holder.getTextView(R.id.tvMade).setText(item.getMade());
        holder.getTextView(R.id.tvEngType).setText(item.getEngType());
        // AppConfig.brandName must not be null here, since equals is called on it.
        if (AppConfig.brandName.equals("IMS_NEWENERGY_OBDV2") ||
                AppConfig.brandName.equals("IMS_NEWENERGY_OBD_KSB") ){
            holder.getView(R.id.evObeBrandView).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tvBrand).setText(item.getVehicleBrand());
            holder.getTextView(R.id.tvModel).setText(item.getVehicleModel());
        }
        // The lambda captures the final item, so a press reports the record this row was bound to.
        holder.getButton(R.id.btSelect).setOnClickListener(view -> onSelect(item, view));
    }

    private void onSelect(CarListBean item, View view) {
        // Forwards the whole bean, so the presenter gets every field shown in the row, not only
        // the ids.
        presenter.onCarInfoLoaded(item);
    }

    /**
     * 根据代码获取车辆能源类型
     */
    private String getFuelTypeName(String code) {
        // Null and empty codes get the same 无 label as unknown codes: null gives 无, and so does
        // "Z".
        if (TextUtils.isEmpty(code)) {
            return "无";
        }
        // Matching is exact and case sensitive, so "a" falls through to 无.
        switch (code) {
            case "A":
                return "汽油";
            case "B":
                return "柴油";
            case "C":
                return "电";
            case "D":
                return "混合油";
            case "E":
                return "天然气";
            case "F":
                return "液化石油气";
            case "L":
                return "甲醇";
            case "M":
                return "乙醇";
            case "N":
                return "太阳能";
            case "O":
                return "混合动力";
            case "P":
                return "氢";
            case "Q":
                return "生物燃料";
        }
        return "无";
    }

    /**
     * 根据代码获取车牌分类名称
     */
    public static String getVehicleTypeName(String code) {
        // Static, so it can be called without an adapter instance; null, empty and unmatched codes
        // all give 其他.
        if (TextUtils.isEmpty(code)) {
            return "其他";
        }
        // Codes are compared as whole strings, so leading zeros matter: "02" gives 小型汽车, while "2"
        // gives 其他.
        switch (code) {
            case "01":
                return "大型汽车";
            case "02":
                return "小型汽车";
            case "03":
                return "使馆汽车";
            case "04":
                return "领馆汽车";
            case "05":
                return "境外汽车";
            case "06":
                return "外籍汽车";
            case "07":
                return "两、三轮摩托车";
            case "08":
                return "轻便摩托车";
            case "09":
                return "使馆摩托车";
            case "11":
                return "境外摩托车";
            case "12":
                return "外籍摩托车";
            case "13":
                return "农用运输车";
            case "14":
                return "拖拉机";
            case "15":
                return "挂车";
            case "16":
                return "教练汽车";
            case "17":
                return "教练摩托车";
            case "18":
                return "试验汽车";
            case "19":
                return "试验摩托车";
            case "10":
            case "1O":
                return "领馆摩托车";
            case "20":
                return "临时入境汽车";
            case "21":
                return "临时入境摩托车";
            case "22":
                return "临时行驶车";
            case "23":
                return "警用汽车";
            case "24":
                return "警用摩托车";
            case "51":
                return "大型新能源汽车";
            case "52":
                return "小型新能源汽车";
        }
        return "其他";
    }
}
