/*
 * Shows grouped inspection results in an expandable list, and for one fixed group name under four
 * brand configurations it lets the user tick rows to choose data streams. A tick goes from the
 * checkbox click to setChildSelected, which updates the row's selected flag. It then edits the
 * shared list from FunctionList.getEvObdSelectDataStream(), notifies the optional
 * ResultClickListener and redraws. Both the row flags and the shared list are matched by showNum,
 * so each add leaves exactly one entry with that showNum in the shared list.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.obdproject.anche.AnCheGroupResult;
import com.jallalor.mds.sdk.obdproject.anche.AnCheResult;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.base.ResultClickListener;

import java.util.Iterator;
import java.util.List;

public class DataStreamSelectAdapter extends BaseExpandableListAdapter {
    private Context context = null;
    private LayoutInflater inflater;
    /**
     * Held by reference, so the selected flags changed here are visible to whoever owns the list.
     */
    private List<AnCheGroupResult> groups;

    private ResultClickListener selectListener;

    public DataStreamSelectAdapter(Context context, List<AnCheGroupResult> lst) {
        this.context = context;
        this.groups = lst;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 根据指定的showNum将指定分组中的所有元素该为未选中状态
     *
     * @param groupPosition 要修改的分组索引
     * @param showNum       要对比的showNum，如果该分组下的有元素的showNum与之相等则修改为未选中状态
     */
    private void deselectByShowNum(int groupPosition, String showNum) {
        // Clears the flag on every item in the group whose showNum matches, including the item
        // about to be selected, so the caller must set that item's flag afterwards.
        List<AnCheResult> results = groups.get(groupPosition).getResultItems();
        for (AnCheResult result : results) {
            if (result.getShowNum().equals(showNum)) {
                result.setSelected(false);
            }
        }
    }

    private void setChildSelected(int groupPosition, int childPosition, boolean isSelected) {
        String message = "changeChildSelectState: isSelected：" + isSelected;
        AnCheResult result = groups.get(groupPosition).getResultItems().get(childPosition);
        if (isSelected) {
            // Deselecting siblings first and then flagging this item leaves it as the only
            // selected item with its showNum in the group; the reverse order would clear it again.
            deselectByShowNum(groupPosition, result.getShowNum());
            result.setSelected(isSelected);
            addToSelection(result);
        } else {
            result.setSelected(isSelected);
            removeFromSelection(result);
        }
        // Redraws all rows so that sibling checkboxes cleared by deselectByShowNum show as
        // unchecked.
        notifyDataSetChanged();
    }

    /**
     * Removes every entry with this showNum from the shared list, not only this object, then
     * reports the deselection.
     */
    private synchronized void removeFromSelection(AnCheResult result) {
        //从已选择项列表中移除该showNum的数据流
        Iterator<AnCheResult> itr = FunctionList.getEvObdSelectDataStream().iterator();
        while (itr.hasNext()) {
            AnCheResult next = itr.next();
            if (next.getShowNum().equals(result.getShowNum())) {
                itr.remove();
            }
        }
        if (selectListener != null) {
            selectListener.onResultChanged(result, false);
        }
    }

    /**
     * Synchronized on the adapter, so this edit and the one in removeFromSelection never run at
     * once through the same instance.
     */
    private synchronized void addToSelection(AnCheResult result) {
        Iterator<AnCheResult> itr = FunctionList.getEvObdSelectDataStream().iterator();
        //将当前选中的数据流的showNum对应的旧元素移除
        while (itr.hasNext()) {
            AnCheResult next = itr.next();
            if (next.getShowNum().equals(result.getShowNum())) {
                itr.remove();
            }
        }
        // Example: if the list holds an entry with showNum 3 from another group and the user ticks
        // a different showNum 3 item, the old entry is dropped and this one is appended at the
        // end.
        FunctionList.getEvObdSelectDataStream().add(result);
        if (selectListener != null) {
            selectListener.onResultChanged(result, true);
        }

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getResultItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        AnCheResult childItem = (AnCheResult) getChild(groupPosition, childPosition);
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.obd_detection_child_item, null);
            convertView.setTag(viewHolder);
            viewHolder.nameView = convertView.findViewById(R.id.tvName);
            viewHolder.valueView = convertView.findViewById(R.id.tvValue);
            viewHolder.checkBox = convertView.findViewById(R.id.cbReadItem);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Odd rows get the stripe color and even rows get near-opaque white (alpha 250).
        if (childPosition % 2 != 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.datastreambackground));
        } else {
            convertView.setBackgroundColor(Color.argb(250, 255, 255, 255));
        }
        viewHolder.nameView.setText(childItem.getItemName());
        // Turns literal backslash-n sequences in the value into real line breaks, and appends the
        // status text when it is not empty.
        String txt = TextUtils.isEmpty(childItem.getStatus()) ? childItem.getItemValue().replace("\\n", "\n") : childItem.getItemValue().replace("\\n", "\n") + childItem.getStatus();
        viewHolder.valueView.setText(txt);


        String groupName = groups.get(groupPosition).getGroupName();
        if (groupName.equals("数据流信息") && (AppConfig.brandName.equals("IMS_NEWENERGY_OBD") || AppConfig.brandName.equals("IMS_NEWENERGY_OBDV2")
                || AppConfig.brandName.equals("IMS_NEWENERGY_OBD_ZSCY")|| AppConfig.brandName.equals("IMS_NEWENERGY_OBD_KSB"))) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // The checked state is restored before the listener is attached, and a click listener
            // is used rather than a checked-change one. So restoring state on a reused row does
            // not call setChildSelected.
            viewHolder.checkBox.setChecked(childItem.isSelected());

            // A new listener is attached on each bind so that it captures the positions of the row
            // now shown, not those of the row the view was first made for.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    boolean checked = checkBox.isChecked();
                    setChildSelected(groupPosition, childPosition, checked);
                }
            });
        } else {
            // Hidden for every other group or brand, so a view reused from the checkable group
            // shows no checkbox.
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getResultItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (null == convertView) {
            groupViewHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.obd_detection_group_item, null);

            groupViewHolder.nameView = convertView.findViewById(R.id.tvName);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        AnCheGroupResult groupItem = groups.get(groupPosition);
        groupViewHolder.nameView.setText(groupItem.getGroupName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The rows themselves don't take selection; only the checkbox changes state.
        return false;
    }

    public void setSelectListener(ResultClickListener selectListener) {
        this.selectListener = selectListener;
    }

    private class GroupViewHolder {
        TextView nameView;
    }

    private class ChildViewHolder {
        TextView nameView;//名称
        TextView valueView;//值
        CheckBox checkBox;
    }
}
