/*
 * Renders one tire reading per row in five text columns. CheckRecordAdapter puts a header bean of
 * labels first, so the same layout draws both the header and the data rows. TextUtils.isEmpty
 * treats null and "" alike, so the ID, QY, PL and WD columns show an empty string for a missing
 * value. WZ is passed to its column without that check.
 */
package com.jallalor.mds.hctpms;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.tpms.tpmsPresenter.TireBean;

import java.util.List;

public class TireDataAdapter extends BaseRecyclerAdapter2<TireBean> {
    public TireDataAdapter(Context context, List<TireBean> mList) {
        super(context, mList, R.layout.hc_record_data_tp_item);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, TireBean item, int position) {
        if (item == null) {
            return;
        }
        holder.getTextView(R.id.item_tv_tp_name).setText(item.getWZ());
        holder.getTextView(R.id.item_tv_tp_id).setText(TextUtils.isEmpty(item.getID()) ? "" : item.getID());
        holder.getTextView(R.id.item_tv_tp_psi).setText(TextUtils.isEmpty(item.getQY()) ? "" : item.getQY());
        holder.getTextView(R.id.item_tv_tp_mhz).setText(TextUtils.isEmpty(item.getPL()) ? "" : item.getPL());
        holder.getTextView(R.id.item_tv_tp_c).setText(!TextUtils.isEmpty(item.getWD()) ? item.getWD() : "");
    }
}
