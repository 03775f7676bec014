/*
 * Renders a mixed list of trouble codes and other objects as ListView rows built in code. A
 * non-Dtc item becomes one plain text cell, and a Dtc of type 1 is hidden. A type-0 Dtc at
 * position 0 is a bold, non-clickable header. Every other Dtc shows id, code and description, plus
 * status when statusMode is on. Taps and long presses on code rows go to actionContract and
 * dataContract, each only when set.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;

import java.util.List;

/**
 * 故障码列表：第一行（type 0）为表头，type 1 为公共故障码库的标记行，其余每行为序号、故障码、描述，
 * 状态模式下再加状态列。点击故障码行弹出操作菜单，长按请求清除故障码。
 */
public class DtcListAdapter extends BaseAdapter {

    /** 故障码行的操作 */
    public interface DtcActionContract {
        /**
         * Receives the list position of the tapped row, which counts header and marker rows too.
         */
        void showActionPopup(int index);
    }

    /** 列表数据的操作 */
    public interface DtcDataContract {
        void showClearDtcDialog();
    }

    private final Context context;
    /**
     * Elements are either Dtc or any other object; getView decides the kind of row with
     * instanceof.
     */
    private final List<Object> list;
    private boolean statusMode;
    private DtcActionContract actionContract;
    private DtcDataContract dataContract;

    public DtcListAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Takes effect on the next getView, so existing rows gain or lose the status column only when
     * the list is redrawn.
     */
    public void setStatusMode(boolean statusMode) {
        this.statusMode = statusMode;
    }

    public void setActionContract(DtcActionContract actionContract) {
        this.actionContract = actionContract;
    }

    public void setDataContract(DtcDataContract dataContract) {
        this.dataContract = dataContract;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every branch below resets visibility and listeners, because a recycled row may carry
        // them from a different kind of row.
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(context);
        row.removeAllViews();
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Converts 8 dp to pixels with the screen density; for example, density 2.0 gives 16 px.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        Object item = list.get(position);
        if (!(item instanceof Dtc)) {
            row.setVisibility(View.VISIBLE);
            row.setOnClickListener(null);
            row.setOnLongClickListener(null);
            row.setClickable(false);
            addCell(row, String.valueOf(item), 1f, false);
            return row;
        }
        final Dtc dtc = (Dtc) item;
        if (dtc.getType() == 1) {
            // 公共故障码库的标记行不显示内容
            row.setVisibility(View.GONE);
            row.setOnClickListener(null);
            row.setOnLongClickListener(null);
            return row;
        }
        row.setVisibility(View.VISIBLE);
        // Only the first position can be the header; a type-0 Dtc anywhere else is an ordinary
        // clickable row.
        boolean header = position == 0 && dtc.getType() == 0;
        // Each cell has width 0, so weights 0.6, 1, 2 and, when present, 1 split the row width in
        // those proportions.
        addCell(row, dtc.getId(), 0.6f, header);
        addCell(row, dtc.getFaultCode(), 1f, header);
        addCell(row, dtc.getDescription(), 2f, header);
        if (statusMode) {
            addCell(row, dtc.getStatus(), 1f, header);
        }
        if (header) {
            row.setOnClickListener(null);
            row.setOnLongClickListener(null);
            row.setClickable(false);
        } else {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionContract != null) {
                        actionContract.showActionPopup(position);
                    }
                }
            });
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false reports the long press as unhandled when no data contract is
                    // set.
                    if (dataContract == null) {
                        return false;
                    }
                    dataContract.showClearDtcDialog();
                    return true;
                }
            });
        }
        return row;
    }

    private void addCell(LinearLayout row, String text, float weight, boolean bold) {
        TextView cell = new TextView(context);
        cell.setText(text);
        if (bold) {
            cell.setTypeface(Typeface.DEFAULT_BOLD);
        }
        row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
    }
}
