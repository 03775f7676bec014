// Stand-in for com.chad.library.adapter.base.BaseViewHolder (CymChad BaseRecyclerViewAdapterHelper): a holder that
// finds and caches its item's child views by id, and marks children whose clicks go to the adapter's child-click
// listener.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    BaseQuickAdapter<?, ?> mAdapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View v = mViews.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            mViews.put(viewId, v);
        }
        return (T) v;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder addOnClickListener(int viewId) {
        View v = getView(viewId);
        if (v != null) {
            v.setClickable(true);
            v.setOnClickListener(view -> {
                // The position passed on is getAdapterPosition with no header offset, and
                // NO_POSITION clicks are dropped; the library passes the layout position minus the
                // adapter's header count instead.
                int pos = getAdapterPosition();
                if (mAdapter != null && mAdapter.mOnItemChildClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mAdapter.mOnItemChildClickListener.onItemChildClick(mAdapter, view, pos);
                }
            });
        }
        return this;
    }
}
