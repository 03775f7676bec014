/*
 * Binds each DataSaveMenu to an item_data_save_dir grid cell, showing its name as text and a
 * platform icon chosen by whether the entry is a file. Files get the edit icon and all other
 * entries get the agenda icon.
 */
package com.jallalor.mds.datasave.adapter;

import android.content.Context;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.datasave.model.DataSaveMenu;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 数据保存根目录的宫格列表
 */
public class DataSaveShowDirAdapter extends BaseRecyclerAdapter<DataSaveMenu, RecyclerViewHolder> {

    public DataSaveShowDirAdapter(Context context, List<DataSaveMenu> datas) {
        super(context, datas, R.layout.item_data_save_dir);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, DataSaveMenu data, int position) {
        holder.getTextView(R.id.data_save_dir_name).setText(data.getMenuName());
        holder.getImageView(R.id.data_save_dir_icon).setImageResource(data.isFile()
                ? android.R.drawable.ic_menu_edit : android.R.drawable.ic_menu_agenda);
    }
}
