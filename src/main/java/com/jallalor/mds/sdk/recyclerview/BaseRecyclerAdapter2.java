package com.jallalor.mds.sdk.recyclerview;

import android.content.Context;

import java.util.List;

/**
 * 使用通用 RecyclerViewHolder 的 BaseRecyclerAdapter
 */
public abstract class BaseRecyclerAdapter2<T> extends BaseRecyclerAdapter<T, RecyclerViewHolder> {

    public BaseRecyclerAdapter2(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }
}
