/*
 * Binds function names into the platform simple_list_item_1 row layout, one name per row, with the
 * text centred.
 */
package com.jallalor.mds.repairdata;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 维修资料功能列表：每项显示功能名
 */
public class RepairDataAdapter extends BaseRecyclerAdapter<String, RecyclerViewHolder> {

    public RepairDataAdapter(Context context, List<String> titles) {
        super(context, titles, android.R.layout.simple_list_item_1);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, String title, int position) {
        // text1 is the TextView in simple_list_item_1; each bind sets it to centred again and
        // writes the title, so recycled rows never keep old text.
        TextView textView = (TextView) holder.itemView.findViewById(android.R.id.text1);
        textView.setGravity(Gravity.CENTER);
        textView.setText(title);
    }
}
