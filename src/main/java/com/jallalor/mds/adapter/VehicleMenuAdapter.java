/*
 * Binds a list of VehicleMenu entries to RecyclerView rows, one row per menu showing only its
 * caption; inflating rows and holding the data are left to BaseRecyclerAdapter.
 */
package com.jallalor.mds.adapter;

import android.content.Context;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.util.List;

/**
 * 车型菜单列表，每行显示菜单标题。
 */
public class VehicleMenuAdapter extends BaseRecyclerAdapter<VehicleMenu, RecyclerViewHolder> {

    public VehicleMenuAdapter(Context context, List<VehicleMenu> datas) {
        super(context, datas, R.layout.jia_yuan_vehicle_right_item_view);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, VehicleMenu menu, int position) {
        // Uses the caption getter that takes no language argument, so this row does not follow the
        // app language setting.
        holder.getTextView(R.id.tvSystemName).setText(menu.getCaption());
    }
}
