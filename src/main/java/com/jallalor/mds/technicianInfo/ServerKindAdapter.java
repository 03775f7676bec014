/*
 * Backs the repair-type list; each row shows a name and a non-clickable checkbox whose state comes
 * from a static map keyed by position. The map is shared by all instances and reset to empty by
 * each constructor. The owning screen therefore toggles entries through the static accessors and
 * refreshes the list afterwards.
 */
package com.jallalor.mds.technicianInfo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * 维修类型多选列表，勾选状态按行号保存在静态表中，由页面点击时切换
 */
public class ServerKindAdapter extends BaseAdapter {

    /**
     * A missing key means unchecked. setCheckedStates can replace the whole map.
     */
    private static HashMap<Integer, Boolean> checkedStates = new HashMap<>();

    private final List<String> names;
    private final Context context;

    public ServerKindAdapter(List<String> names, Context context) {
        this.names = names;
        this.context = context;
        checkedStates = new HashMap<>();
    }

    public static HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    public static void setCheckedStates(HashMap<Integer, Boolean> states) {
        checkedStates = states;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = holder.build(context);
        } else {
            // A recycled row returns the holder that build stored as its tag.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameText.setText(names.get(position));
        // An absent entry counts as false.
        holder.checkBox.setChecked(Boolean.TRUE.equals(checkedStates.get(position)));
        return convertView;
    }

    public static class ViewHolder {
        public CheckBox checkBox;
        public TextView nameText;

        /**
         * 一行：文字在左、复选框在右；复选框不抢点击，由整行点击切换
         */
        View build(Context context) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            nameText = new TextView(context);
            row.addView(nameText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            checkBox = new CheckBox(context);
            // With click and focus turned off on the checkbox, the list row receives the tap.
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
            row.addView(checkBox);
            row.setTag(this);
            return row;
        }
    }
}
