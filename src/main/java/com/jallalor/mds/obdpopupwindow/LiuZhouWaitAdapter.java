/*
 * Shows each Liuzhou waiting record as a single button labelled with its plate field. On a press
 * it builds a VehicleData carrying that plate and VIN, stores the full record in the
 * AnCheSingleton, then tells the listener. The singleton is shared state, so the last pressed
 * record replaces any earlier one.
 */
package com.jallalor.mds.obdpopupwindow;

import android.content.Context;
import android.view.View;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.obdproject.anche.LiuZhouWaitData;
import com.jallalor.mds.sdk.obdproject.anche.bean.VehicleData;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.base.ObdWaitListener;

import java.util.List;

/**
 * 柳州待检查列表适配器
 */
public class LiuZhouWaitAdapter extends BaseRecyclerAdapter2<LiuZhouWaitData> {

    private ObdWaitListener listener;
    private Context context;

    public LiuZhouWaitAdapter(Context context, List<LiuZhouWaitData> data, ObdWaitListener listener) {
        super(context, data, R.layout.wait_check_list_item_view);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, final LiuZhouWaitData item, int position) {
        // Background and text colour are set on every bind, so a recycled button always starts in
        // the white, black-text style.
        holder.getButton(R.id.btWaitCheck).setBackground(context.getResources().getDrawable(R.drawable.an_che_wait_check_button_white_bg));
        holder.getButton(R.id.btWaitCheck).setTextColor(context.getResources().getColor(R.color.black));
        holder.getButton(R.id.btWaitCheck).setText(item.getVLPN());
        holder.getButton(R.id.btWaitCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VehicleData data = new VehicleData();
                data.setPlateNum(item.getVLPN());
                data.setVIN(item.getVIN());
                // Stored before the listener call, so code run from onVehicleSelected can already
                // read the full record from the singleton.
                AnCheSingleton.getInstance().setLiuZhouWaitData(item);
                listener.onVehicleSelected(data);
            }
        });
    }
}
