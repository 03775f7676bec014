/*
 * Binds each scanned system to a row showing its name, in English or not, and a state text.
 */
package com.jallalor.mds.twoHand;

import android.content.Context;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.xml.model.ScanSystemInfo;

import java.util.ArrayList;

/**
 * 二手车/电池包扫描的系统列表：系统名与扫描状态（有故障码时显示故障码数）；isEnglish 时显示英文名
 */
public class TwoHandScanAdapter extends BaseRecyclerAdapter<ScanSystemInfo, RecyclerViewHolder> {
    private final boolean isEnglish;

    public TwoHandScanAdapter(Context context, ArrayList<ScanSystemInfo> datas, boolean isEnglish) {
        super(context, datas, R.layout.item_two_hand_scan);
        this.isEnglish = isEnglish;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, ScanSystemInfo data, int position) {
        holder.getTextView(R.id.two_hand_system_name).setText(isEnglish ? data.getSystemEnName() : data.getSystemName());
        // A null DTC list counts as zero codes.
        int dtcCount = data.getDtcList() == null ? 0 : data.getDtcList().size();
        // For example, 3 codes shows "3", while zero codes shows the system's event state.
        holder.getTextView(R.id.two_hand_system_state).setText(dtcCount > 0 ? String.valueOf(dtcCount) : data.getEventState());
    }
}
