/*
 * Lists upgrade groups, choosing each row's layout from layoutIds by the group's item type and
 * adding a TextView to every row for its text. Title rows show only the display text. Other rows
 * append counts for pending updates and new items when those counts are positive. setSelected
 * marks one row as selected when rows are bound.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;

import java.util.List;

/**
 * 升级管理列表：按 VehicleGroup 的类型（标题、VCI、车型、应用、VIN 库）分行，
 * layoutIds[类型] 为该类型的行布局。标题行显示分组名，其它行显示名称和待更新、新增数量。
 */
public class GroupAdapter extends BaseRecyclerAdapter<VehicleGroup, RecyclerViewHolder> {
    private final int[] layoutIds;
    /**
     * -1 means no row is selected; the highlight changes only when rows are bound again.
     */
    private int selected = -1;

    public GroupAdapter(Context context, List<VehicleGroup> groups, int[] layoutIds) {
        super(context, groups, layoutIds[0]);
        this.layoutIds = layoutIds;
    }

    /** 高亮第 position 行，-1 取消高亮 */
    public void setSelected(int position) {
        selected = position;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getGourpItemType();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types outside the array fall back to layoutIds[0], which the constructor also passes to
        // the superclass as the default layout.
        int layout = viewType >= 0 && viewType < layoutIds.length ? layoutIds[viewType] : layoutIds[0];
        View itemView = mInflater.inflate(layout, parent, false);
        // 行里放一个显示文字的 TextView
        TextView textView = new TextView(mContext);
        int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        // The TextView is appended to a ViewGroup root and the row height is set to wrap its
        // content. A root that is not a ViewGroup is replaced by the bare TextView.
        if (itemView instanceof ViewGroup) {
            ((ViewGroup) itemView).addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            itemView = textView;
        }
        // The tag holds the text view, so binding finds it without a lookup in either row form.
        itemView.setTag(textView);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, VehicleGroup group, int position) {
        TextView textView = (TextView) holder.itemView.getTag();
        holder.itemView.setSelected(position == selected);
        if (group.getGourpItemType() == VehicleGroup.ITEM_TYPE_TITLE) {
            textView.setText(group.getDisplayStr());
            return;
        }
        // Null display text starts as empty; for example, "ECU" with 2 updates and 3 new items
        // gives "ECU  ↑2  +3", and zero counts are left out.
        StringBuilder text = new StringBuilder(group.getDisplayStr() == null ? "" : group.getDisplayStr());
        if (group.getCountUpLoad() > 0) {
            text.append("  ↑").append(group.getCountUpLoad());
        }
        if (group.getCountNewLoad() > 0) {
            text.append("  +").append(group.getCountNewLoad());
        }
        textView.setText(text);
    }
}
