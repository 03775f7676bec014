/*
 * Binds each ChargingPortData item to a caption and a value cell in the item_charging_port_data
 * layout.
 */
package com.jallalor.mds.adapter;

import android.content.Context;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.obdproject.ChargingPortData;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;

import java.util.List;

public class ChargingPortDataAdapter extends BaseRecyclerAdapter<ChargingPortData, RecyclerViewHolder> {


    public ChargingPortDataAdapter(Context context, List<ChargingPortData> list) {
        super(context, list, R.layout.item_charging_port_data);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, ChargingPortData data, int position) {
        holder.getTextView(R.id.tvCaption).setText(data.getName());
        // Value and unit are joined with no separator, so a value of 12 and a unit of V display as
        // 12V.
        holder.getTextView(R.id.tvValue).setText(data.getValue() + data.getUnit());
    }
}
