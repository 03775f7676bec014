/*
 * Shows one row per tire for TPMS activation and picks the row layout from each bean's state.
 * typeOf turns a bean into one of four view types, getItemViewType hands that type to
 * RecyclerView, and onCreateViewHolder uses it as an index into the layouts array. Every layout is
 * then filled with the same five tire fields, with the frequency column switched by hcTpms.
 */
package com.jallalor.mds.adapter.tpms;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.tpms.tpmsPresenter.TireBean;
import com.jallalor.mds.sdk.tpms.tpmsPresenter.TpActivationBean;

import java.util.List;

/**
 * 胎压激活列表：每个轮胎一行，layouts 依次为 未激活、激活中(选中)、已读到 ID、激活失败 的行布局
 */
public class TpActivationAdapter extends BaseRecyclerAdapter<TpActivationBean, RecyclerViewHolder> {
    static final int TYPE_IDLE = 0;
    static final int TYPE_ACTIVATING = 1;
    static final int TYPE_DONE = 2;
    static final int TYPE_FAIL = 3;
    /**
     * Indexed by the TYPE_ constants, so the array needs at least four entries, given in the order
     * idle, activating, done, fail.
     */
    private final int[] layouts;
    /**
     * 华晨胎压显示频率列
     */
    private final boolean hcTpms;

    public TpActivationAdapter(Context context, List<TpActivationBean> data, int[] layouts, boolean hcTpms) {
        // The first layout is passed to the base adapter as its default, while onCreateViewHolder
        // chooses a layout for each type.
        super(context, data, layouts[0]);
        this.layouts = layouts;
        this.hcTpms = hcTpms;
    }

    /**
     * 选中的轮胎在激活中；读到 ID 为完成；读过但没有 ID(气压已回填)为失败
     */
    static int typeOf(TpActivationBean bean) {
        // Checks run in priority order, so a selected bean counts as activating even if it already
        // has an ID.
        if (bean.isSelectTag()) {
            return TYPE_ACTIVATING;
        }
        if (bean.isHasId()) {
            return TYPE_DONE;
        }
        TireBean tire = bean.getTireBean();
        // Fail means an empty ID but a non-empty pressure: ID "" with pressure "230" gives
        // TYPE_FAIL. No tire, or both fields empty, stays idle.
        if (tire != null && TextUtils.isEmpty(tire.getID()) && !TextUtils.isEmpty(tire.getQY())) {
            return TYPE_FAIL;
        }
        return TYPE_IDLE;
    }

    @Override
    public int getItemViewType(int position) {
        return typeOf(getItem(position));
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(mInflater.inflate(layouts[viewType], parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, TpActivationBean data, int position) {
        TireBean tire = data.getTireBean();
        // Without tire data no text is set on the row.
        if (tire == null) {
            return;
        }
        holder.getTextView(R.id.tv_tp_position).setText(tire.getWZ());
        holder.getTextView(R.id.tv_tp_id).setText(tire.getID());
        holder.getTextView(R.id.tv_tp_pressure).setText(tire.getQY());
        holder.getTextView(R.id.tv_tp_temperature).setText(tire.getWD());
        holder.getTextView(R.id.tv_tp_frequency).setText(tire.getPL());
        // The frequency column is shown only when hcTpms is set; otherwise it is GONE and takes no
        // space.
        holder.getTextView(R.id.tv_tp_frequency).setVisibility(hcTpms ? View.VISIBLE : View.GONE);
    }
}
