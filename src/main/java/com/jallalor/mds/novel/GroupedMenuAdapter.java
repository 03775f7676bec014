/*
 * Binds SelectionState items into three row kinds, chosen by each item's index, which
 * getItemViewType hands to the base adapter as the view type. Kind 0 shows one title caption. Kind
 * 1 shows a label caption from the primary control and a data caption from the secondary control,
 * and gets a top, center or bottom background by position. Kind 2 shows one label caption. The
 * bottom row of the kind-1 block depends on whether the list ends with a kind-2 item.
 */
package com.jallalor.mds.novel;

import android.content.Context;
import android.view.View;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.ui.model.SelectionState;

import java.util.List;

public class GroupedMenuAdapter extends BaseRecyclerAdapter2<SelectionState> {
    public GroupedMenuAdapter(Context context, List<SelectionState> datas, int[] layoutIds) {
        super(context, datas, layoutIds);
    }

    @Override
    public int getItemViewType(int position) {
        // The index from the model is the view type, so it must be 0, 1 or 2 for bindViewHolder to
        // fill the row.
        return getItem(position).getIndex();
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, SelectionState model, int position) {
        if (holder.getItemViewType() == 0){
            holder.getTextView(R.id.tvAcDataTitle).setText(model.getPrimaryControl().getCaption());
        }
        else if (holder.getItemViewType() == 1){
            holder.getTextView(R.id.tvLabelCaption).setText(model.getPrimaryControl().getCaption());
            holder.getTextView(R.id.tvDataCaption).setText(model.getSecondaryControl().getCaption());
            View v = holder.getItemView();
            // Position 1, not 0, gets the top shape, so a kind-1 row at position 0 falls through
            // to the center and bottom checks.
            if (position == 1)
                v.setBackground(mContext.getDrawable(R.drawable.list_top_item_normal));
            // when the list ends with a type-2 item, the bottom data row is the one before it
            else if (mDatas.get(getItemCount() - 1).getIndex() == 2){
                // With 10 items where item 9 has index 2, position 8 gets the bottom shape and
                // positions 2 to 7 get the center shape.
                if (position == getItemCount()-2)
                    v.setBackground(mContext.getDrawable(R.drawable.list_bottom_item_normal));
                else
                    v.setBackground(mContext.getDrawable(R.drawable.list_center_item_normal));
            }
            else {
                // With 10 items where the last is not kind 2, position 9 gets the bottom shape.
                if (position ==  getItemCount()-1)
                    v.setBackground(mContext.getDrawable(R.drawable.list_bottom_item_normal));
                else
                    v.setBackground(mContext.getDrawable(R.drawable.list_center_item_normal));
            }
        }
        else if (holder.getItemViewType() == 2){
            holder.getTextView(R.id.tvLabelCaption).setText(model.getPrimaryControl().getCaption());
        }
    }
}
