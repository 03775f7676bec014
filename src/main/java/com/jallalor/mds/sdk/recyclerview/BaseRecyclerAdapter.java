/*
 * Base adapter that inflates one layout for every row, keeps rows in a list and passes each bind
 * to the subclass's bindViewHolder with that row's item. Click and long-click handlers are
 * attached on each bind. They forward to one shared listener, which is looked up when the event
 * fires, so a listener set after binding still receives events.
 */
package com.jallalor.mds.sdk.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的列表适配器：子类只需实现 bindViewHolder；条目点击、长按通过 ItemEventListener 回调
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerViewHolder> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Callback for row taps; the position passed is the holder's adapter position at the moment of
     * the event.
     */
    public interface ItemEventListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    /**
     * 同 ItemEventListener（部分页面使用此名）
     */
    public interface OnItemEventListener extends ItemEventListener {
    }

    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;
    protected LayoutInflater mInflater;
    protected ItemEventListener mOnItemEventListener;

    public BaseRecyclerAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        // A null list becomes an empty one. A non-null list is kept by reference, so edits made
        // through getDatas or by the caller show up after a notify call.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        this.mLayoutId = layoutId;
        this.mInflater = LayoutInflater.from(context);
    }

    public abstract void bindViewHolder(VH holder, T data, int position);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(mInflater.inflate(mLayoutId, parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemEventListener != null) {
                    // getAdapterPosition is read at click time rather than using the bound
                    // position, so rows moved or removed later report where they are now.
                    mOnItemEventListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener this returns false, so the long press is not consumed.
                return mOnItemEventListener != null && mOnItemEventListener.onItemLongClick(v, holder.getAdapterPosition());
            }
        });
        // Unchecked cast; onCreateViewHolder builds a plain RecyclerViewHolder, which is the VH
        // that both subclasses shown declare.
        bindViewHolder((VH) holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Uses the same null handling as the constructor, then redraws everything; the old list is
     * replaced, not cleared.
     */
    public void setData(List<T> datas) {
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public void notifyDataChanged(List<T> datas) {
        setData(datas);
    }

    public void setItemEventListener(ItemEventListener listener) {
        this.mOnItemEventListener = listener;
    }
}
