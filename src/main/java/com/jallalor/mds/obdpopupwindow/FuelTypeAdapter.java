/*
 * Shows each fuel-type string as a button. A click passes the string and its one-based position,
 * as text, to the OnItemSelectedListener given at construction.
 */
package com.jallalor.mds.obdpopupwindow;

import android.content.Context;
import android.view.View;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;

import java.util.List;

public class FuelTypeAdapter extends BaseRecyclerAdapter2<String> {
    private OnItemSelectedListener fuelTypeListener;

    public FuelTypeAdapter(Context context, List<String> datas, OnItemSelectedListener fuelTypeListener) {
        super(context, datas, R.layout.obd_fuel_type_item_view);
        this.fuelTypeListener = fuelTypeListener;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, String itemData, int position) {

        holder.getButton(R.id.btWaitCheck).setText(itemData);
        holder.getButton(R.id.btWaitCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is made one-based, so the first button
                // reports "1".
                fuelTypeListener.onItemSelected(itemData,(position+1)+"" );
            }
        });
    }
}
