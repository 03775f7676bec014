/*
 * Row holder that looks up child views by id once and caches them, with typed getters that cast
 * the cached view.
 */
package com.jallalor.mds.sdk.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用 ViewHolder：按 id 查找子 View 并缓存
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id and filled on the first request made through getView.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = mViews.get(id);
        // A miss runs findViewById. If the id is not in this row, the null is stored too, so the
        // next call searches again.
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    public View getItemView() {
        return itemView;
    }

    public TextView getTextView(int id) {
        // Each typed getter only casts, so an id whose view has an incompatible type throws
        // ClassCastException.
        return (TextView) getView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }

    public Button getButton(int id) {
        return (Button) getView(id);
    }

    public CheckBox getCheckBox(int id) {
        return (CheckBox) getView(id);
    }

    public Switch getSwitch(int id) {
        return (Switch) getView(id);
    }

    public RecyclerView getRecyclerView(int id) {
        return (RecyclerView) getView(id);
    }
}
