/*
 * Adapter that fills each item_engine_control row from one EngineControlInfo. The monitor, test
 * and unit ids pass through text, which flattens an EngineControlData into one string. Current,
 * min, max and result are set as given.
 */
package com.jallalor.mds.isuzuj3;

import android.content.Context;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.isuzuj3.EngineControlData;
import com.jallalor.mds.sdk.isuzuj3.EngineControlInfo;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 车载测试结果列表: 每行显示监测ID(含注释)、测试ID、单位ID、测试值、最小值、最大值与结果
 */
public class EngineControlAdapter extends BaseRecyclerAdapter2<EngineControlInfo> {

    public EngineControlAdapter(Context context, List<EngineControlInfo> datas) {
        super(context, datas, R.layout.item_engine_control);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, EngineControlInfo info, int position) {
        holder.getTextView(R.id.tvMonitorId).setText(text(info.getMonitorId(), true));
        holder.getTextView(R.id.tvTestId).setText(text(info.getTestId(), false));
        holder.getTextView(R.id.tvUnitId).setText(text(info.getUnitId(), false));
        holder.getTextView(R.id.tvCurrent).setText(info.getCurrent());
        holder.getTextView(R.id.tvMin).setText(info.getMin());
        holder.getTextView(R.id.tvMax).setText(info.getMax());
        holder.getTextView(R.id.tvResult).setText(info.getResult());
    }

    /**
     * A null data or a null value gives an empty string. The note is appended after a space only
     * when withNote is set and the note is non-empty. For example, value "A1" with note "B" gives
     * "A1 B" in the monitor column, while the test and unit columns show just "A1".
     */
    private static String text(EngineControlData data, boolean withNote) {
        if (data == null) {
            return "";
        }
        String value = data.getValue() == null ? "" : data.getValue();
        if (withNote && data.getNote() != null && !data.getNote().isEmpty()) {
            return value + " " + data.getNote();
        }
        return value;
    }
}
