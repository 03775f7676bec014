/*
 * Base for lists whose rows show one string: it takes the page's row layout, adds a TextView to
 * it, and keeps that TextView in the row tag, so binding only sets the text returned by textOf.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 行布局由页面给出、行内显示一段文字的列表：在行布局里加入一个 TextView，文字由子类给出。
 */
abstract class TextRowAdapter<T> extends BaseRecyclerAdapter<T, RecyclerViewHolder> {

    TextRowAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    abstract CharSequence textOf(T item);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(mLayoutId, parent, false);
        TextView textView = new TextView(mContext);
        int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        // LinearLayout params are used whatever the root type is; the root's height is forced to
        // wrap so the row grows with its text.
        if (itemView instanceof ViewGroup) {
            ((ViewGroup) itemView).addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // A root that is not a ViewGroup cannot hold the TextView, so the inflated view is
            // dropped and the bare TextView becomes the row.
            itemView = textView;
        }
        itemView.setTag(textView);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, T item, int position) {
        ((TextView) holder.itemView.getTag()).setText(textOf(item));
    }
}
