/*
 * Shows vehicle-country groups in a RecyclerView, one row per group, titled with the group name
 * and, when it has children, their count. While attached to a RecyclerView, it forwards scroll
 * events to an AbsListView.OnScrollListener so that list-style scroll code can follow the
 * RecyclerView. The forwarder is added in onAttachedToRecyclerView and removed in
 * onDetachedFromRecyclerView.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.vin.bean.VehicleCountryGroupBean;

import java.util.List;

/**
 * 车系国家分组列表：每行一个国家分组（标题与车系数），点击交给 ItemEventListener；
 * 列表滚动时通知 setOnScrollListener 设置的监听
 */
public class CountryAdapter extends BaseRecyclerAdapter<VehicleCountryGroupBean, RecyclerViewHolder> {
    private final Fragment fragment;
    private final String vin;
    private ActivateFunctionPath activateFunctionPath;
    private int scanType;
    private AbsListView.OnScrollListener onScrollListener;
    /**
     * A single forwarder instance, so the same object can be removed on detach. It reads
     * onScrollListener on each event, so a new listener from setOnScrollListener takes effect
     * without registering again.
     */
    private final RecyclerView.OnScrollListener scrollForwarder = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (onScrollListener != null) {
                // No AbsListView exists, so null is passed; newState goes through unchanged, since
                // RecyclerView's idle, dragging and settling values equal AbsListView's idle,
                // touch-scroll and fling values.
                onScrollListener.onScrollStateChanged(null, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (onScrollListener == null) {
                return;
            }
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // Layout managers other than LinearLayoutManager report 0 as the first visible item.
            int first = lm instanceof LinearLayoutManager ? ((LinearLayoutManager) lm).findFirstVisibleItemPosition() : 0;
            // The attached child count stands in for the visible-item count and getItemCount for
            // the total; for example, rows 5 to 12 shown out of 40 give onScroll(null, 5, 8, 40).
            onScrollListener.onScroll(null, first, recyclerView.getChildCount(), getItemCount());
        }
    };

    public CountryAdapter(Fragment fragment, String vin, Context context, List<VehicleCountryGroupBean> list, int layoutId) {
        super(context, list, layoutId);
        this.fragment = fragment;
        this.vin = vin;
    }

    public void setActivateFunctionPath(ActivateFunctionPath activateFunctionPath) {
        this.activateFunctionPath = activateFunctionPath;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(scrollForwarder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(scrollForwarder);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, VehicleCountryGroupBean data, int position) {
        ViewGroup row = (ViewGroup) holder.itemView;
        TextView title;
        // Reuses a TextView already at index 0, whether added on an earlier bind or present in the
        // layout, and inserts one otherwise, so rebinding a recycled row does not stack extra
        // titles.
        if (row.getChildCount() > 0 && row.getChildAt(0) instanceof TextView) {
            title = (TextView) row.getChildAt(0);
        } else {
            title = new TextView(mContext);
            row.addView(title, 0);
        }
        // Null children count as 0; for example, a title "X" with 3 children shows "X (3)", and
        // with none it shows just "X".
        int count = data.getChilds() == null ? 0 : data.getChilds().size();
        title.setText(count > 0 ? data.getTitle() + " (" + count + ")" : data.getTitle());
    }
}
