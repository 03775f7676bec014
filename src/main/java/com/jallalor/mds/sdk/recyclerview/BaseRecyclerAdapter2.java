/*
 * Adds an optional multi-layout mode in which the view type picks which layout from an array is
 * inflated.
 */
package com.jallalor.mds.sdk.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * 使用通用 RecyclerViewHolder 的 BaseRecyclerAdapter；多布局时 viewType 即 layoutIds 的下标
 */
public abstract class BaseRecyclerAdapter2<T> extends BaseRecyclerAdapter<T, RecyclerViewHolder> {

    protected int[] mLayoutIds;

    public BaseRecyclerAdapter2(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public BaseRecyclerAdapter2(Context context, List<T> datas, int[] layoutIds) {
        // The first layout also becomes the single-layout fallback, so an empty array fails here.
        super(context, datas, layoutIds[0]);
        this.mLayoutIds = layoutIds;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mLayoutIds == null) {
            return super.onCreateViewHolder(parent, viewType);
        }
        // viewType indexes mLayoutIds directly, e.g. with two layouts a viewType of 1 inflates the
        // second. RecyclerView's default view type is 0, so a subclass must override
        // getItemViewType to reach any other entry.
        return new RecyclerViewHolder(mInflater.inflate(mLayoutIds[viewType], parent, false));
    }
}
