/*
 * Binds each control-unit info entry to a step_adapter_item row, with its caption in the title
 * view and its information text in the value view.
 */
package com.jallalor.mds.adapter;

import android.content.Context;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 控制单元信息列表：每行为信息名称和内容。
 */
public class EcuInfoAdapter extends BaseRecyclerAdapter2<ECUInfo> {

    public EcuInfoAdapter(Context context, List<ECUInfo> list) {
        super(context, list, R.layout.step_adapter_item);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, ECUInfo item, int position) {
        holder.getTextView(R.id.tvStepTitle).setText(item.getStrCaption());
        holder.getTextView(R.id.tvStepValue).setText(item.getStrInformation());
    }
}
