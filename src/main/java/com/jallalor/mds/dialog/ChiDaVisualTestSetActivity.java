/*
 * Lets the user edit the list of visual inspection items for one vehicle type, chosen by the int
 * extra type_item: 1 picks the diesel list, and any other value picks the gasoline list. onCreate
 * loads the stored JSON list into items, builds a title, a list view and an add button in code,
 * and fills the adapter. Tapping a row or the add button records the target in editingPosition and
 * opens ChiDaSetPopupWindow with this activity as its callback. onSetConfirm then updates items,
 * writes the whole list back as JSON and redraws the rows.
 */
package com.jallalor.mds.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mds.base.ChiDaSetCallback;
import com.jallalor.mds.obdpopupwindow.ChiDaSetPopupWindow;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.obdproject.chidaobdapi.bean.VisualTestBean;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 驰达外观检验项目设置：type_item 为 0 时是汽油车项目，1 时是柴油车项目。
 * 项目列表以 JSON 存在设置里（chi_da_visual_test / chi_da_diesel_test）；点击一项或“添加”
 * 弹出 ChiDaSetPopupWindow 编辑编号和是否否决，确认后保存。
 */
public class ChiDaVisualTestSetActivity extends Activity implements ChiDaSetCallback {
    /**
     * Stored as the remark of a vetoed item and shown in full-width parentheses after its id.
     * refreshList matches it exactly, so any other remark adds no suffix.
     */
    static final String VETO_REMARK = "否决项目";

    private AppPreferences settings;
    private int type;
    private final List<VisualTestBean> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ChiDaSetPopupWindow setPopup;
    /**
     * Index in items of the row being edited, or -1 while adding. showSetPopup sets it and
     * onSetConfirm reads it, so only one popup edit is tracked at a time.
     */
    private int editingPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = AppPreferences.getInstance(this, "shared_file");
        type = getIntent().getIntExtra("type_item", 0);
        // Items are loaded only here. Later changes live in items and are saved from onSetConfirm
        // without reloading.
        items.addAll(loadItems(type == 1 ? settings.getChiDaDieselTest() : settings.getChiDaVisualTest()));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        title.setText(type == 1 ? "柴油车外观检验项目" : "汽油车外观检验项目");
        root.addView(title);
        ListView listView = new ListView(this);
        // The adapter holds its own string list, which refreshList rebuilds from items. Row
        // position i therefore always shows items.get(i), and the click handler relies on that.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showSetPopup(position, view);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button addButton = new Button(this);
        addButton.setText("添加");
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetPopup(-1, v);
            }
        });
        root.addView(addButton);
        setContentView(root);
        refreshList();
    }

    /**
     * Empty input, or any exception from the JSON parse, gives a new empty list instead of
     * failing. The page then opens empty, and the next save replaces the stored value.
     */
    static List<VisualTestBean> loadItems(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            return GsonUtils.jsonToArrayList(json, VisualTestBean.class);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private void showSetPopup(int position, View anchor) {
        editingPosition = position;
        // Editing hands the stored bean itself to the popup. Adding hands it a fresh bean that is
        // not in items yet.
        VisualTestBean bean = position >= 0 ? items.get(position) : new VisualTestBean();
        setPopup = new ChiDaSetPopupWindow(this, bean, false, this);
        setPopup.showAtLocation(anchor.getRootView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onSetConfirm(String itemId, boolean veto, boolean plateMode) {
        // The popup is closed before the input is checked, so an empty id still closes it.
        if (setPopup != null) {
            setPopup.dismiss();
        }
        // With an empty id nothing changes: a new item is dropped, and an edited one keeps its old
        // values.
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        VisualTestBean bean = editingPosition >= 0 ? items.get(editingPosition) : new VisualTestBean();
        bean.setId(itemId);
        // The remark is rewritten on every confirm, so turning veto off sets it to an empty string
        // and replaces any earlier remark.
        bean.setRemark(veto ? VETO_REMARK : "");
        if (editingPosition < 0) {
            items.add(bean);
        }
        // The whole list is serialized and stored each time, replacing the previous JSON for the
        // current type.
        String json = GsonUtils.toJsonStr(items);
        if (type == 1) {
            settings.setChiDaDieselTest(json);
        } else {
            settings.setChiDaVisualTest(json);
        }
        refreshList();
    }

    private void refreshList() {
        adapter.clear();
        for (VisualTestBean bean : items) {
            adapter.add(bean.getId() + (VETO_REMARK.equals(bean.getRemark()) ? "（" + VETO_REMARK + "）" : ""));
        }
        adapter.notifyDataSetChanged();
    }
}
