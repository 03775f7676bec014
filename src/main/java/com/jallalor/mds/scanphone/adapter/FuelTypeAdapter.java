/*
 * Binds each fuel type's name to the fuel_type_name text in a row and marks the row selected when
 * its isChecked flag is set.
 */
package com.jallalor.mds.scanphone.adapter;

import android.content.Context;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.scan.bean.FuelTypeInfo;

import java.util.List;

/**
 * 年检燃油类型按钮列表，选中项高亮
 */
public class FuelTypeAdapter extends BaseRecyclerAdapter<FuelTypeInfo, RecyclerViewHolder> {

    public FuelTypeAdapter(Context context, List<FuelTypeInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, FuelTypeInfo data, int position) {
        holder.getTextView(R.id.fuel_type_name).setText(data.getName());
        // The selected state is set on every bind, so a recycled row drops an old highlight; a
        // change to isChecked shows only after the adapter rebinds that row.
        holder.itemView.setSelected(data.isChecked());
    }
}
