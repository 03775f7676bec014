// Stand-in for thirdparty.quickadapter.core.adapter.base.QuickViewHolder (a quick-adapter helper library): finds and
// caches its item's child views, and marks children whose clicks go to the adapter's child-click listener.
package thirdparty.quickadapter.core.adapter.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class QuickViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    QuickAdapter<?, ?> mAdapter;

    public QuickViewHolder(View view) {
        super(view);
    }

    public View getView(int viewId) {
        View v = mViews.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            mViews.put(viewId, v);
        }
        return v;
    }

    public QuickViewHolder addChildClickListener(int viewId) {
        View v = getView(viewId);
        if (v != null) {
            v.setClickable(true);
            v.setOnClickListener(view -> {
                int pos = getAdapterPosition();
                if (mAdapter != null && mAdapter.mOnItemChildClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mAdapter.mOnItemChildClickListener.onItemChildClick(mAdapter, view, pos);
                }
            });
        }
        return this;
    }
}
