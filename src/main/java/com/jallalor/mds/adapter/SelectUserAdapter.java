/*
 * Lists user names as cards with a single selection tracked by position, where -1 means nothing is
 * selected. The chosen card shows a checked box and highlight colors.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.widget.CheckBox;

import androidx.cardview.widget.CardView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.LoginUserInfo;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 选择用户名适配器
 */
public class SelectUserAdapter extends BaseRecyclerAdapter2<LoginUserInfo> {

    private int selectedPosition = -1;

    public SelectUserAdapter(Context context, List<LoginUserInfo> list) {
        super(context, list, R.layout.item_select_user_name);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, LoginUserInfo bean, final int
            position) {

        // A null entry leaves the holder as it was last bound.
        if (bean == null) {
            return;
        }
        CardView layoutContainer = (CardView) holder.getView(R.id.select_user_cl);

        holder.getTextView(R.id.select_user_tv).setText(bean.getUsername());

        CheckBox imgSelector = holder.getCheckBox(R.id.select_user_iv);

        // Both branches set the checkbox, the card color and the text color, so a reused card
        // never carries over the previous row's look.
        if (getSelectedPosition() > -1 && position == selectedPosition) {
            imgSelector.setChecked(true);
            layoutContainer.setCardBackgroundColor(mContext.getResources().getColor(R.color.color_select));
            holder.getTextView(R.id.select_user_tv).setTextColor(mContext.getResources().getColor(R.color.jbt_new_color));
        } else {
            imgSelector.setChecked(false);
            layoutContainer.setCardBackgroundColor(mContext.getResources().getColor(R.color.vehicle_list_color));
            holder.getTextView(R.id.select_user_tv).setTextColor(mContext.getResources().getColor(R.color.master_text_color));
        }


    }

    public void setSelectedPosition(int selectedPosition) {
        // Rebinding every row is needed because both the old and the new selected card change
        // appearance; passing -1 clears the selection.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }


}
