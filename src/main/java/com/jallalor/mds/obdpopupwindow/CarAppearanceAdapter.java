/*
 * Binds each CarAppearance to a row showing its name and a switch, and writes the user's switch
 * changes back into the same list the adapter was built with. Each change sets both a yes/no
 * result string and the select flag.
 */
package com.jallalor.mds.obdpopupwindow;

import android.content.Context;
import android.widget.CompoundButton;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.obdproject.jbtobd.bean.CarAppearance;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;

import java.util.List;

public class CarAppearanceAdapter extends BaseRecyclerAdapter2<CarAppearance> {

    private List<CarAppearance> appearances;

    public CarAppearanceAdapter(Context context, List<CarAppearance> datas) {
        super(context, datas, R.layout.jbt_visual_test_list_item_view);
        appearances = datas;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, CarAppearance appearance, final int position) {
        holder.getTextView(R.id.tvTitle).setText(appearance.getName());
        holder.getSwitch(R.id.swCheck).setChecked(appearance.getSelect());
        holder.getSwitch(R.id.swCheck).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A recycled row still holds the listener of the item it showed before, so
                // setChecked at bind time could fire that listener for the old position. The
                // isPressed check ignores such programmatic changes and acts only on touches.
                if(!buttonView.isPressed()){
                    return;
                }
                // The result text and the select flag are updated together, so they always match
                // the switch state.
                if (isChecked) {
                    appearances.get(position).setResult("是");
                } else {
                    appearances.get(position).setResult("否");
                }
                appearances.get(position).setSelect(isChecked);
            }
        });
    }
}
