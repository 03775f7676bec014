/*
 * Shows the systems of a one-tap code-clearing run as RecyclerView rows, optionally preceded by
 * one header view. Positions are shifted by headerCount(): with a header, position 0 is the header
 * and data row i sits at position i + 1. Each data row shows the bean's system name, plus a label
 * and text color chosen from its clear result.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.model.ClearDtcBean;

import java.util.List;

/**
 * 一键清码的系统列表：可带一个表头，每行显示系统名与清码状态
 */
public class ClearDtcAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private final Context context;
    private final List<ClearDtcBean> beans;
    /**
     * There is at most one header; a later addHeaderView call replaces the previous one.
     */
    private View headerView;

    public ClearDtcAdapter(Context context, List<ClearDtcBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    public void addHeaderView(View view) {
        headerView = view;
        // A full refresh is needed because adding a header shifts every data row down by one
        // position.
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return beans.size() + headerCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header view instance itself is wrapped, so it must not already have a parent, or
        // RecyclerView refuses to add it.
        View view = viewType == TYPE_HEADER ? headerView
                : LayoutInflater.from(context).inflate(R.layout.item_clear_dtc, parent, false);
        // Anonymous subclass because RecyclerView.ViewHolder is abstract; it needs no extra fields
        // because binding looks views up by id.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // For example, with a header, position 3 maps to beans.get(2).
        ClearDtcBean bean = beans.get(position - headerCount());
        ((TextView) holder.itemView.findViewById(R.id.tv_clear_dtc_system)).setText(bean.getSystemName());
        TextView state = holder.itemView.findViewById(R.id.tv_clear_dtc_state);
        switch (bean.getClearResult()) {
            case CLEARING:
                state.setText(R.string.str_clear_dtc_clearing);
                state.setTextColor(Color.parseColor("#5379FF"));
                break;
            case SUCCESS:
                state.setText(R.string.str_clear_dtc_success);
                state.setTextColor(Color.parseColor("#2BB673"));
                break;
            case FAILTURE:
                state.setText(R.string.str_clear_dtc_failed);
                state.setTextColor(Color.parseColor("#F04B4B"));
                break;
            // Any other result, including values not listed above, shows the waiting label in its
            // own color.
            default:
                state.setText(R.string.str_clear_dtc_wait);
                state.setTextColor(Color.parseColor("#999999"));
                break;
        }
    }
}
