/*
 * Shows each menu caption on a button and passes the position of a clicked button to the item
 * listener. One flag enables all buttons or greys them out together.
 */
package com.jallalor.mds.tpms.phone;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.xml.model.MDSMenu;

import java.util.List;

public class StudyMenuAdapter extends BaseRecyclerAdapter2<MDSMenu> {
    /**
     * Shared by every row and false until setEnabled(true) is called, so all buttons start
     * disabled and grey.
     */
    private boolean enabled = false;

    public StudyMenuAdapter(Context context, List<MDSMenu> data, int layoutId) {
        super(context, data, layoutId);
    }

    private void onStudyClick(RecyclerViewHolder holder,int position,View view) {
        // Passes the button view, not the whole row, together with the position.
        mOnItemEventListener.onItemClick(holder.getView(R.id.btn_tp_study), position);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // A rebind of every row is needed because the flag is only read in bindViewHolder.
        notifyDataSetChanged();
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, MDSMenu mdsMenu, int position) {
        if (mdsMenu == null) return;
        String content = mdsMenu.getCaption();
        TextView txtView = holder.getTextView(R.id.btn_tp_study);
        if (enabled) {
            txtView.setTextColor(mContext.getResources().getColor(R.color.color_5379FF));
        } else {
            txtView.setTextColor(mContext.getResources().getColor(R.color.color_C6C6C6));
        }
        // A disabled view delivers no clicks, so the listener set below fires only while the flag
        // is true.
        txtView.setEnabled(enabled);
        txtView.setText(content);

        // The position is captured when the row is bound. setEnabled refreshes it for every row,
        // because it rebinds them all.
        holder.getView(R.id.btn_tp_study).setOnClickListener((view)->{
            onStudyClick(holder,position,view);
        });
    }
}
