/*
 * Binds each string of the tips list directly into the tvTip view of its row, one tip per row,
 * with inflation left to the shared recycler base.
 */
package com.jallalor.mds.adapter;

import android.content.Context;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 提示文字列表，每行一条。
 */
public class TipsAdapter extends BaseRecyclerAdapter<String, RecyclerViewHolder> {

    public TipsAdapter(Context context, List<String> tips) {
        super(context, tips, R.layout.tips_adapter_item);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, String tip, int position) {
        holder.getTextView(R.id.tvTip).setText(tip);
    }
}
