/*
 * Fills one report row per ReportList, turning type codes into text labels and printing empty
 * values as a bare label. The battery-check button is shown only for a new-energy full-vehicle
 * report without a battery check that was created less than an hour ago. The button gets the row
 * position as its tag and the fragment's listener as its click handler. Every branch sets the
 * button's visibility, because row views are reused for other rows.
 */
package com.jallalor.mds.dlyk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.twoHand.ReportList.ReportList;

import java.text.SimpleDateFormat;
import java.util.List;

public class DlykReportListAdapter extends BaseRecyclerAdapter2<ReportList> {


    private final View.OnClickListener mGotoCheckBatteryListener;

    public DlykReportListAdapter(Context context, List<ReportList> datas, View.OnClickListener gotoCheckBatteryListener) {
        super(context, datas, R.layout.dlyk_report_list_item);
        mGotoCheckBatteryListener = gotoCheckBatteryListener;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, ReportList itemData, int position) {
        if (TextUtils.isEmpty(itemData.getCheckingCaseNum())) {
            holder.getTextView(R.id.tvCheckingCaseNum).setText("报案号: ");
        } else {
            holder.getTextView(R.id.tvCheckingCaseNum).setText("报案号: " + itemData.getCheckingCaseNum());
        }
        // A VIN is shown only if it has exactly 17 characters; any other length prints the bare
        // label.
        if (!TextUtils.isEmpty(itemData.getVin()) && itemData.getVin().length() == 17) {
            holder.getTextView(R.id.tvCarVin).setText("车架号: " + itemData.getVin());
        } else {
            holder.getTextView(R.id.tvCarVin).setText("车架号: ");
        }
        // Vehicle type 2 is new-energy and 1 is diesel; any other value, 0 included, is shown as a
        // petrol car.
        if (itemData.getVehicleType() == 2) {
            holder.getTextView(R.id.tvVehicleType).setText("新能源车");
        } else if (itemData.getVehicleType() == 1) {
            holder.getTextView(R.id.tvVehicleType).setText("柴油车");
        } else {
            holder.getTextView(R.id.tvVehicleType).setText("燃油车");
        }
        if (TextUtils.isEmpty(itemData.getCarNum())) {
            holder.getTextView(R.id.tvCarPlateNum).setText("车牌号: ");
        } else {
            holder.getTextView(R.id.tvCarPlateNum).setText("车牌号: " + itemData.getCarNum());
        }
        holder.getTextView(R.id.tvCheckTime).setText("检测时间: " + itemData.getCreateTime());
        if (TextUtils.isEmpty(itemData.getCheckResult())) {
            holder.getTextView(R.id.tvCheckResult).setText("检测结论: ");
        } else {
            holder.getTextView(R.id.tvCheckResult).setText("检测结论: " + itemData.getCheckResult());

        }
        // Report type 1 is a full-vehicle check and 6 is a battery pack check; other types leave
        // the field blank.
        if (itemData.getReportType() == 1) {
            holder.getTextView(R.id.tvCheckType).setText("全车检测");
        } else if (itemData.getReportType() == 6) {
            holder.getTextView(R.id.tvCheckType).setText("电池包检测");
        } else {
            holder.getTextView(R.id.tvCheckType).setText("");
        }
        if (itemData.getVehicleType() == 2 && itemData.getReportType() == 1 && !itemData.getCheckBattery()) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long checkTime = sdf.parse(itemData.getCreateTime()).getTime();
                // For example, a report made 40 minutes ago gives 2,400,000 ms, which is under
                // 3,600,000, so the button shows.
                if ((System.currentTimeMillis() - checkTime) < 60 * 60 * 1000) {
                    holder.getTextView(R.id.btGotoCheckBattery).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.btGotoCheckBattery).setOnClickListener(mGotoCheckBatteryListener);
                    holder.getTextView(R.id.btGotoCheckBattery).setTag(position);
                } else {
                    holder.getTextView(R.id.btGotoCheckBattery).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.getTextView(R.id.btGotoCheckBattery).setVisibility(View.GONE);
            }

        } else {
            holder.getTextView(R.id.btGotoCheckBattery).setVisibility(View.GONE);
        }
    }
}
