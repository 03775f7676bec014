// Stand-in for thirdparty.quickadapter.core.adapter.base.QuickAdapter (a quick-adapter helper library): a
// RecyclerView adapter over a list, inflating one layout per item and handing each item to bindViewHolder().
package thirdparty.quickadapter.core.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class QuickAdapter<T, VH extends QuickViewHolder> extends RecyclerView.Adapter<VH> {
    public interface OnItemChildClickListener {
        void onItemChildClick(QuickAdapter<?, ?> adapter, View view, int position);
    }

    protected Context mContext;
    protected final int mLayoutResId;
    protected List<T> mData;
    OnItemChildClickListener mOnItemChildClickListener;

    public QuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    protected abstract void bindViewHolder(VH holder, T item);

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        QuickViewHolder holder = new QuickViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
        holder.mAdapter = this;
        return (VH) holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindViewHolder(holder, mData.get(position));
    }
}
