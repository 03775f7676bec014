/*
 * Lists VIN results and uses the first row's VIN as the reference. Each row shows its caption and
 * its VIN, or "--" when the VIN is empty. The VIN is drawn in the theme color when it equals the
 * reference and in b0 otherwise.
 */
package com.jallalor.mds.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.vinc.VincResult;

import java.util.List;

/**
 * VIN 检测结果列表：第一行为 OBD 读到的参考 VIN，与之不同（或未读到）的系统 VIN 用警示色显示
 */
public class VincResultAdapter extends BaseRecyclerAdapter<VincResult, RecyclerViewHolder> {

    public VincResultAdapter(Context context, List<VincResult> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /** 与参考 VIN 一致 */
    public boolean isConsistent(int position) {
        // An empty list gives an empty reference. For VINs [A, A, B, ""], rows 0 and 1 are
        // consistent and rows 2 and 3 are not. If row 0 has no VIN, no row is consistent, because
        // an empty VIN always returns false.
        String reference = mDatas.isEmpty() ? "" : mDatas.get(0).getVin();
        String vin = mDatas.get(position).getVin();
        return !TextUtils.isEmpty(vin) && vin.equals(reference);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, VincResult data, int position) {
        holder.getTextView(R.id.vinc_result_caption).setText(data.getCaption());
        holder.getTextView(R.id.vinc_result_vin).setText(TextUtils.isEmpty(data.getVin()) ? "--" : data.getVin());
        holder.getTextView(R.id.vinc_result_vin).setTextColor(mContext.getResources().getColor(
                isConsistent(position) ? R.color.theme_color : R.color.b0));
    }
}
