/*
 * Binds data-stream entries to data_stream_adapter3_item rows, one entry per row, with caption,
 * value and unit in separate text views.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 数据流列表：每行为名称、当前值和单位；没有名称时显示数据流的 name。
 */
public class DataStreamAdapter3 extends BaseRecyclerAdapter2<DataStreamInfo> {

    public DataStreamAdapter3(Context context, List<DataStreamInfo> list) {
        super(context, list, R.layout.data_stream_adapter3_item);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, DataStreamInfo item, int position) {
        // TextUtils.isEmpty covers both null and "", so a row with no caption is labelled with
        // getName() instead.
        String caption = TextUtils.isEmpty(item.getStrCaption()) ? item.getName() : item.getStrCaption();
        holder.getTextView(R.id.tvCaption).setText(caption);
        holder.getTextView(R.id.tvValue).setText(item.getStrValue());
        holder.getTextView(R.id.tvUnit).setText(item.getStrUnit());
    }
}
