/*
 * Multiple-choice popup: a white column with a checkable list and a confirm button. setData fills
 * the list and prechecks the items named in a comma-separated string. Confirm walks every position
 * in order, joins the checked item texts and their positions with commas, passes both to
 * onMaintenanceTypePicked, and closes. The list's checked positions are the only selection state
 * kept.
 */
package com.jallalor.mds.technicianInfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jallalor.mds.listener.OnDataSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选弹窗（维修类型）：确定后把选中项以逗号连接回调 onMaintenanceTypePicked(文字, 序号)
 */
public class SelectPopWindow extends PopupWindow {

    private final Context context;
    private final ListView listView;
    private final List<String> options = new ArrayList<>();

    public SelectPopWindow(Context context, String title, final OnDataSelectListener listener) {
        super(context);
        this.context = context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            StringBuilder text = new StringBuilder();
            StringBuilder ids = new StringBuilder();
            // For example, options A, B, C with positions 0 and 2 checked give "A,C" and "0,2".
            // With nothing checked, both strings are empty.
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            for (int i = 0; i < options.size(); i++) {
                if (checked != null && checked.get(i)) {
                    // A comma goes only before entries after the first, so neither string has a
                    // leading or trailing comma.
                    text.append(text.length() > 0 ? "," : "").append(options.get(i));
                    ids.append(ids.length() > 0 ? "," : "").append(i);
                }
            }
            listener.onMaintenanceTypePicked(text.toString(), ids.toString());
            dismiss();
        });
        layout.addView(confirm);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * @param selected 当前值，逗号分隔，其中的项预先勾选
     */
    public void setData(List<String> data, String selected) {
        options.clear();
        options.addAll(data);
        // Setting a new adapter clears earlier checks, so prechecking has to come after it.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, options));
        if (selected != null) {
            // Each part is trimmed before matching, so "A, C" checks both A and C. Unknown parts
            // are ignored, and with duplicate items only the first is checked.
            for (String value : selected.split(",")) {
                int index = options.indexOf(value.trim());
                if (index >= 0) {
                    listView.setItemChecked(index, true);
                }
            }
        }
    }
}
