/*
 * Binds OBD location thumbnails to a list and tracks one selected row. The selected row's label
 * takes the theme color and its item container gets the selected state; every other label is gray.
 * The selection is only an index kept here, and changing it redraws the whole list.
 */
package com.jallalor.mds.ui.adapter;

import android.content.Context;
import android.graphics.Color;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.scan.bean.FindObdPictureBean;

import java.util.List;

/**
 * OBD 位置缩略图列表，当前选中项的标签高亮。
 */
public class PictureAdapter extends BaseRecyclerAdapter<FindObdPictureBean, RecyclerViewHolder> {
    /**
     * Index of the highlighted row, starting at the first item. It is not checked against the data
     * size, so a value past the end highlights no row.
     */
    private int selectedPosition = 0;

    public PictureAdapter(Context context, List<FindObdPictureBean> datas) {
        super(context, datas, R.layout.find_obd_picture_item);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // notifyDataSetChanged rebinds every visible row, so both the old and the new selection
        // are redrawn.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, FindObdPictureBean data, int position) {
        holder.getImageView(R.id.ivSmallPicture).setImageResource(data.getSmallPictureId());
        holder.getTextView(R.id.tvPictureLabel).setText(data.getLabel());
        // Color and selected state are set on every bind, not only for the selected row, because a
        // recycled holder keeps the values of the row it last showed.
        boolean selected = position == selectedPosition;
        holder.getTextView(R.id.tvPictureLabel).setTextColor(selected
                ? mContext.getResources().getColor(R.color.jbt_new_color) : Color.GRAY);
        holder.getView(R.id.llPictureItem).setSelected(selected);
    }
}
