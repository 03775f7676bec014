/*
 * Binds each honor-wall entry to a honor_list_item row, putting the entry's real name into the
 * name text and its content into the content text. Storing the list and creating view holders are
 * handled by the common adapter base.
 */
package com.jallalor.mds.honorwall;

import android.content.Context;

import com.jallalor.mds.R;
import com.jallalor.mds.sdk.recyclerview.CommonRecyclerAdapter;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;

import java.util.List;

public class HonorListAdapter extends CommonRecyclerAdapter<HonorWallData.DataBean> {

    public HonorListAdapter(Context mContext, List<HonorWallData.DataBean> mData) {
        super(mContext, mData, R.layout.honor_list_item);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, HonorWallData.DataBean item, int position) {
        holder.getTextView(R.id.id_honor_name).setText(item.getRealname());
        holder.getTextView(R.id.id_honor_content).setText(item.getContent());


    }

}
