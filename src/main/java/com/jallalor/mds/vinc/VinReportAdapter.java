/*
 * Shows a list of VinInfo entries as rows of vinc_report_item, one row per entry with its system
 * name and VIN. The list and layout go to BaseRecyclerAdapter2, which calls bindViewHolder with
 * each row's item.
 */
package com.jallalor.mds.vinc;

import android.content.Context;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.tmri.vincheck.model.VinInfo;

import java.util.List;

public class VinReportAdapter extends BaseRecyclerAdapter2<VinInfo> {
    public VinReportAdapter(Context mContext, List<VinInfo> mDatas) {
        super(mContext, mDatas, R.layout.vinc_report_item);

        this.mContext = mContext;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, VinInfo vinInfo, int position) {
        // Fills only two text views; each value is shown exactly as stored in the entry, with no
        // trimming or validation.
        holder.getTextView(R.id.tvSystemValue).setText(vinInfo.getSysName());
        holder.getTextView(R.id.tvVinValue).setText(vinInfo.getVin());
    }
}
