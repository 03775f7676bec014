/*
 * Adds clear and append to the single-layout adapter, each followed by a full redraw.
 */
package com.jallalor.mds.sdk.recyclerview;

import android.content.Context;

import java.util.List;

/**
 * 单一布局、可追加与清空数据的列表适配器
 */
public abstract class CommonRecyclerAdapter<T> extends BaseRecyclerAdapter<T, RecyclerViewHolder> {

    public CommonRecyclerAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void clearData() {
        // Clears the list in place; it is the same list object given to the constructor or
        // setData.
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void addData(List<T> datas) {
        // A null argument is ignored and no redraw happens.
        if (datas != null) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }
}
