/*
 * Popup that shows a full-width white list of strings and passes item clicks straight to the
 * listener given at construction. setData copies the items into its own list and sets a new
 * adapter. In check mode, it also marks the entry equal to the current value. The popup takes
 * focus and closes on an outside touch.
 */
package com.jallalor.mds.technicianInfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表，点击交给传入的监听；setData 可标出当前选中项
 */
public class OptionPopWindow extends PopupWindow {

    protected final Context context;
    protected final ListView listView;
    protected final List<String> options = new ArrayList<>();

    public OptionPopWindow(Context context, AdapterView.OnItemClickListener listener) {
        super(context);
        this.context = context;
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * @param data      选项
     * @param selected  当前值，showCheck 为 true 时勾选与之相同的项
     * @param showCheck 是否显示单选标记
     */
    public void setData(List<String> data, String selected, boolean showCheck) {
        options.clear();
        if (data != null) {
            // A null list leaves the popup empty.
            options.addAll(data);
        }
        listView.setAdapter(new ArrayAdapter<>(context, showCheck ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_1, options));
        if (showCheck) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Matches by equals, so a null or unmatched value leaves nothing checked. With
            // duplicate items, only the first is checked.
            int index = selected == null ? -1 : options.indexOf(selected);
            if (index >= 0) {
                listView.setItemChecked(index, true);
            }
        }
    }
}
